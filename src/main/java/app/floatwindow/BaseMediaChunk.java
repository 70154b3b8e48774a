package app.floatwindow;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * A chunk of media samples with its index in the stream.
 */
public abstract class BaseMediaChunk extends MediaChunk {
    public BaseMediaChunk(DataSource dataSource, DataSpec dataSpec, Format format, int trackSelectionReason, @Nullable Object trackSelectionData, long startTimeUs, long endTimeUs, long chunkIndex) {
        super(dataSource, dataSpec, format, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, chunkIndex);
    }
}
