package app.floatwindow;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;

import java.io.IOException;

/**
 * A TrackSource on a player chunk extractor.
 */
public final class ChunkTrackSource implements TrackSource {
    private final ChunkExtractor extractor;

    public ChunkTrackSource(ChunkExtractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public void prepare(@Nullable TrackOutputFactory factory, long startPosition, long endPosition) {
        extractor.init(factory == null ? null : factory::createTrackOutput, startPosition, endPosition);
    }

    @Nullable
    @Override
    public ChunkIndex getTrackGroups() {
        return extractor.getChunkIndex();
    }

    @Nullable
    @Override
    public Format[] getFormats() {
        return extractor.getSampleFormats();
    }

    @Override
    public boolean continueLoading(ExtractorInput loadingInfo) throws IOException {
        return extractor.read(loadingInfo);
    }

    @Override
    public void release() {
        extractor.release();
    }
}
