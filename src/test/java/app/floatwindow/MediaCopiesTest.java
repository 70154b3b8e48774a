/*
 * Tests app copies of ExoPlayer and audio classes under Robolectric. Each test builds one object
 * with fixed inputs and checks a value it derives: a DRM callback's answers, a media chunk's
 * offsets, an audio position tracker's timing against a real AudioTrack, and a release hook
 * running the actions registered on its delegate. RAW is a minimal raw-audio Format used as the
 * chunk's track format.
 */
package app.floatwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.MimeTypes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaCopiesTest {
    private static final Format RAW = new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_RAW).build();

    @Test
    public void drmCallbackAnswersKeysAndRefusesProvisioning() throws Exception {
        byte[] keys = {1, 2, 3};
        // The callback answers any key request with the fixed bytes it was built with.
        ClearKeyDrmCallback callback = new ClearKeyDrmCallback(keys);
        assertArrayEquals(keys, callback.executeKeyRequest(C.CLEARKEY_UUID, new ExoMediaDrm.KeyRequest(new byte[0], "")));
        try {
            // Provisioning is unsupported: the test fails unless UnsupportedOperationException is
            // thrown.
            callback.executeProvisionRequest(C.CLEARKEY_UUID, new ExoMediaDrm.ProvisionRequest(new byte[0], ""));
            throw new AssertionError("provisioning answered");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void mediaChunkKeepsItsSampleOffsets() {
        // The last argument, 3, is the chunk index, and getNextChunkIndex returns it plus one,
        // giving 4.
        BaseMediaChunk chunk = new BaseMediaChunk(new ByteArrayDataSource(new byte[1]), new DataSpec(Uri.EMPTY), RAW,
                C.SELECTION_REASON_UNKNOWN, null, 0, 1_000, 100, 900, 3) {
            @Override public boolean isLoadCompleted() { return false; }
            @Override public void cancelLoad() { }
            @Override public void load() { }
        };
        // setSampleInfo supplies the per-track offsets {4, 7}, and getSampleOffset(1) reads index
        // 1, giving 7.
        chunk.setSampleInfo(() -> new int[] {4, 7});
        assertEquals(7, chunk.getSampleOffset(1));
        assertEquals(4, chunk.getNextChunkIndex());
    }

    @Test
    public void audioPositionTrackerFollowsThePlayingTrack() {
        int sampleRate = 8_000;
        int frameSize = 2;
        // At 8000 Hz, mono and 16-bit, each frame is 2 bytes, so a buffer of sampleRate *
        // frameSize bytes holds one second.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, sampleRate * frameSize, AudioTrack.MODE_STREAM);
        long[] unsynced = new long[1];
        AudioPositionTracker tracker = new AudioPositionTracker(new AudioPositionTracker.Listener() {
            @Override public void onUnderrun(int bufferSize, long bufferSizeMs) { }
            @Override public void onInvalidLatency(long latencyUs) { }
            @Override public void onSystemTimeUnsynced(long systemTimeUtcMs) { unsynced[0] = systemTimeUtcMs; }
            @Override public void onPositionFramesMismatch(long a, long b, long c, long d) { }
            @Override public void onSystemTimeUsMismatch(long a, long b, long c, long d) { }
        });
        tracker.configure(track, false, AudioFormat.ENCODING_PCM_16BIT, frameSize, sampleRate * frameSize);
        track.play();
        // 8000 bytes are 4000 frames, half a second at 8000 Hz, so the reported position should be
        // about 500 000 microseconds.
        track.write(new byte[sampleRate], 0, sampleRate);

        assertTrue(tracker.isPlaying());
        long positionUs = tracker.getCurrentPositionUs(false);
        assertTrue("position " + positionUs, positionUs >= 500_000 && positionUs < 600_000);
        // Playback started advancing about the position's worth of milliseconds ago.
        assertEquals(System.currentTimeMillis() - positionUs / 1000, unsynced[0], 50);
        assertEquals(500_000, tracker.getPositionDeltaUs(sampleRate));
        assertFalse(tracker.hasReachedPosition(sampleRate / frameSize));
        assertTrue(tracker.hasReachedPosition(sampleRate));
    }

    @Test
    public void audioReleaseHookCallsItsDelegate() {
        boolean[] released = new boolean[1];
        // The action registered on the shared delegate must run when the hook's before-callback
        // fires with an empty Param.
        AudioReleaseDelegate.Companion.instance().addReleaseAction(() -> released[0] = true);
        new AudioReleaseHook().beforeHookedMethod(new MethodHook.Param());
        assertTrue(released[0]);
    }
}
