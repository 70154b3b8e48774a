/*
 * ExoPlayer MediaChunk that also carries clipped start and end times and, once attached, a
 * SampleInfo whose offsets are cached as an int array for direct lookup.
 */
package app.floatwindow;

import com.google.android.exoplayer2.Format;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

public abstract class BaseMediaChunk extends MediaChunk {
    public final long clippedStartTimeUs;
    public final long clippedEndTimeUs;
    private SampleInfo sampleInfo;
    private int[] sampleOffsets;

    /**
     * The clipped times are stored separately from the chunk bounds passed to the
     * superclass.
     */
    public BaseMediaChunk(DataSource dataSource, DataSpec dataSpec, Format format, int trackType, @Nullable Object trackSelectionData, long chunkStartUs, long chunkEndUs, long clippedStartTimeUs, long clippedEndTimeUs, long chunkIndexIn) {
        super(dataSource, dataSpec, format, trackType, trackSelectionData, chunkStartUs, chunkEndUs, chunkIndexIn);
        this.clippedStartTimeUs = clippedStartTimeUs;
        // The clipped times are stored as given, with no check against chunkStartUs or chunkEndUs.
        this.clippedEndTimeUs = clippedEndTimeUs;
    }

    /**
     * Call only after setSampleInfo, because both fields stay null until then. An index past the
     * array end throws.
     */
    public final int getSampleOffset(int i) {
        // castNonNull only quiets nullness checks, so before setSampleInfo this throws
        // NullPointerException.
        return Util.castNonNull(this.sampleOffsets)[i];
    }

    public final SampleInfo getSampleInfo() {
        // Returns null, without an exception, if called before setSampleInfo.
        return Util.castNonNull(this.sampleInfo);
    }

    public void setSampleInfo(SampleInfo sampleInfo) {
        // Each call replaces both fields, so the cached offsets come from the latest SampleInfo.
        this.sampleInfo = sampleInfo;
        // The offsets are read once here, and later lookups use this array instead of asking
        // sampleInfo.
        this.sampleOffsets = sampleInfo.getSampleOffsets();
    }
}
