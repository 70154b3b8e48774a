/*
 * Declares a track source that prepare sets up with a factory for per-track outputs and a start
 * and end position. It consumes extractor input through read, reports an optional chunk index and
 * formats, and has a release step.
 */
package app.floatwindow;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface TrackSource {
  interface TrackOutputFactory {
    TrackOutput createTrackOutput(int id, int type);
  }

  void prepare(@Nullable TrackOutputFactory factory, long startPosition,
      long endPosition);

  @Nullable
  ChunkIndex getChunkIndex();

  @Nullable
  Format[] getFormats();

  boolean read(ExtractorInput input) throws IOException;

  void release();
}
