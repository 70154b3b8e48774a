/*
 * One offset per track, each an index into that track's sample queue.
 */
package app.floatwindow;

/**
 * Where a chunk's samples start in each track's sample queue.
 */
public interface SampleInfo {
    int[] getSampleOffsets();
}
