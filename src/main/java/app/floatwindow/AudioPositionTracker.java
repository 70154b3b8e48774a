/*
 * Tracks how far an AudioTrack has played, in microseconds, for a track handed over by configure.
 * It combines four inputs: the track's frame head position, a rolling average of
 * head-position-minus-clock samples, platform timestamps from a TimestampProvider, and the output
 * latency read reflectively. Most queries checkNotNull the track and provider, so configure must
 * run first, and reset undoes it. getCurrentPositionUs samples while playing and chooses the
 * timestamp or sample estimate. It then blends that with the last returned position over one
 * second, so a change of source does not jump. Anomalies go synchronously to the Listener.
 */
package app.floatwindow;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;

import java.lang.reflect.Method;

public final class AudioPositionTracker {

  /**
   * Callbacks made inline from the tracker's own methods when it sees an underrun, an out-of-range
   * latency or a rejected timestamp.
   */
  public interface Listener {

    void onUnderrun(int bufferSize, long bufferSizeMs);

    void onInvalidLatency(long latencyUs);

    /**
     * Called at most once between resets, when the estimate first moves past the previously
     * returned position.
     */
    void onSystemTimeUnsynced(long systemTimeUtcMs);

    /**
     * Called when a timestamp's frame position, converted to time, differs from the head position
     * by more than MAX_POSITION_MISMATCH_US.
     */
    void onPositionFramesMismatch(
        long audioTimestampPositionFrames,
        long audioTimestampSystemTimeUs,
        long systemTimeUs,
        long playbackPositionUs);

    /**
     * Called when a timestamp's system time is more than MAX_POSITION_MISMATCH_US away from the
     * current system time.
     */
    void onSystemTimeUsMismatch(
        long audioTimestampPositionFrames,
        long audioTimestampSystemTimeUs,
        long systemTimeUs,
        long playbackPositionUs);
  }

  private static final int PLAYSTATE_STOPPED = AudioTrack.PLAYSTATE_STOPPED;

  private static final int PLAYSTATE_PAUSED = AudioTrack.PLAYSTATE_PAUSED;

  private static final int PLAYSTATE_PLAYING = AudioTrack.PLAYSTATE_PLAYING;

  /**
   * A polled timestamp is rejected when its system time or its position is off by more than 5 s.
   */
  private static final long MAX_POSITION_MISMATCH_US = 5_000_000L;

  /**
   * A latency above 5 s is reported through onInvalidLatency and then treated as zero.
   */
  private static final long MAX_LATENCY_US = 5_000_000L;

  private static final long ONE_SECOND_US = 1000000;

  /**
   * How long the head must keep reading zero during playback before hasStalledLongEnough returns
   * true.
   */
  private static final long STALL_THRESHOLD_MS = 200;

  /**
   * Ring of 10 offset samples taken at least 30 ms apart, so a full ring spans roughly the last
   * 300 ms.
   */
  private static final int LATENCY_SAMPLE_COUNT = 10;

  private static final int LATENCY_SAMPLE_INTERVAL_US = 30000;

  /**
   * Latency is polled at most once every 500 ms.
   */
  private static final int LATENCY_POLL_INTERVAL_US = 500000;

  private final Listener listener;

  @Nullable private AudioTrack audioTrack;

  /**
   * Bytes per output frame; converts byte counts to frame counts.
   */
  private int outputPcmFrameSize;

  private int bufferSize;

  /**
   * Buffer duration, computed only for linear PCM encodings and C.TIME_UNSET otherwise.
   */
  private long bufferSizeUs;

  /**
   * Set for AC-3 or E-AC-3 passthrough below API 23; it turns off timestamp and latency polling
   * and keeps the head position going across pauses.
   */
  private boolean needsPassthroughWorkaround;

  /**
   * Last 32-bit raw head reading, plus any passthrough offset; used to detect wraparound and as a
   * fallback while stalled.
   */
  private long lastRawPosition;

  /**
   * Number of times the 32-bit head counter has wrapped; added as the upper 32 bits.
   */
  private long wrapCount;

  private long passthroughOffset;

  /**
   * elapsedRealtime when the head first read zero during playback; C.TIME_UNSET when no stall is
   * being timed.
   */
  private long stallStartMs;

  private boolean isLatencySupported;

  /**
   * Null when getLatency is not found, or after one invocation has thrown.
   */
  @Nullable private Method latencyMethod;

  /**
   * Last polled latency minus the buffer duration, kept within 0 to 5 s; subtracted from the
   * non-timestamp estimate unless the source has ended.
   */
  private long latencyUs = 0;

  private float playbackSpeed;

  /**
   * Value and system time of the previous getCurrentPositionUs result; they become the blend base
   * when timestamp availability changes.
   */
  private long lastPositionUs;

  private long lastCallTimeUs;

  private long offsetBaseUs;

  private long offsetBaseTimeUs;

  /**
   * Holds whether the previous getCurrentPositionUs call had a timestamp, not the track's play
   * state.
   */
  private boolean lastIsPlaying;

  private boolean wasAdvancing;

  /**
   * Average of sampled head position minus system time; adding it to the system time predicts the
   * position.
   */
  private long smoothedOffsetUs;

  private final long[] sampleLatencies = new long[LATENCY_SAMPLE_COUNT];

  private int sampleCount;

  private int sampleIndex;

  private long lastSampleTimeUs;

  private long lastLatencyPollUs;

  @Nullable private TimestampProvider timestampProvider;

  private boolean timestampStarted;

  private int sampleRate;

  /**
   * C.TIME_UNSET until pause(); while set, head frames are extrapolated from elapsed time instead
   * of read from the track.
   */
  private long pausedRealtimeUs;

  private long pausePositionFrames;

  private long pauseThresholdFrames;

  public AudioPositionTracker(Listener listener) {
    this.listener = Checks.checkNotNull(listener);
    if (MediaUtil.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      try {
        // getLatency is looked up once by reflection on API 18 and above.
        latencyMethod = AudioTrack.class.getMethod("getLatency");
      } catch (NoSuchMethodException e) {
        // There's no guarantee this method exists. Do nothing.
      }
    }
  }

  public int getAvailableBufferSize(long writtenBytes) {
    // Pending bytes are bytes written minus bytes played. With bufferSize 16384, frame size 4,
    // 20000 bytes written and a head of 2000 frames, 12000 bytes are pending and 4384 are free.
    int bytesPending = (int) (writtenBytes - (getPlaybackHeadFrames() * outputPcmFrameSize));
    return bufferSize - bytesPending;
  }

  public boolean isPlaying() {
    return Checks.checkNotNull(audioTrack).getPlayState() == PLAYSTATE_PLAYING;
  }

  public boolean hasStalledLongEnough(long position) {
    return stallStartMs != C.TIME_UNSET
        && position > 0
        && SystemClock.elapsedRealtime() - stallStartMs >= STALL_THRESHOLD_MS;
  }

  /**
   * Returns false, with no state change, when the passthrough workaround is active and the track
   * is paused or has not started. Otherwise it records whether data is still pending and returns
   * true. An underrun is reported only on a change from advancing to not advancing outside the
   * stopped state.
   */
  public boolean checkUnderrun(long writtenFrames) {
    int playState = Checks.checkNotNull(audioTrack).getPlayState();
    if (needsPassthroughWorkaround) {
      if (playState == AudioTrack.PLAYSTATE_PAUSED) {
        // The AudioTrack is paused, so ignore the current position.
        wasAdvancing = false;
        return false;
      } else if (playState == AudioTrack.PLAYSTATE_STOPPED && getPlaybackHeadFrames() == 0) {
        // The track is stopped and has not played any frames.
        return false;
      }
    }
    boolean previouslyAdvancing = wasAdvancing;
    wasAdvancing = hasReachedPosition(writtenFrames);
    if (previouslyAdvancing && !wasAdvancing && playState != AudioTrack.PLAYSTATE_STOPPED) {
      listener.onUnderrun(bufferSize, TimeConverter.usToMs(bufferSizeUs));
    }
    return true;
  }

  public void pause(long writtenFrames) {
    // The head is read before pausedRealtimeUs is overwritten, so it reflects the state before
    // this call.
    pausePositionFrames = getPlaybackHeadFrames();
    pausedRealtimeUs = SystemClock.elapsedRealtime() * 1000L;
    pauseThresholdFrames = writtenFrames;
  }

  public long getPositionDeltaUs(long frames) {
    // Time still to play for the given frame count. For example, 48000 frames written with the
    // head at 24000, at 48 kHz, gives 500000 µs.
    return framesToUs(frames - getPlaybackHeadFrames());
  }

  public boolean hasReachedPosition(long writtenFrames) {
    return writtenFrames > getPlaybackHeadFrames() || isWaitingForPlaybackStart();
  }

  public boolean handleFlush() {
    // Smoothing state is always cleared, but the timestamp provider is reset only when pause() has
    // not been called; the result reports which case happened.
    resetPositionState();
    if (pausedRealtimeUs == C.TIME_UNSET) {
      // Not paused: the timestamp provider is reset here.
      Checks.checkNotNull(timestampProvider).reset();
      return true;
    }
    return false;
  }

  public long getCurrentPositionUs(boolean sourceEnded) {
    if (Checks.checkNotNull(audioTrack).getPlayState() == PLAYSTATE_PLAYING) {
      // Samples and polls are taken only while playing, so a paused track keeps its last smoothed
      // offset.
      updatePosition();
    }
    // Monotonic microseconds, the same base as the sampled offsets and the timestamp system times.
    long systemTimeUs = System.nanoTime() / 1000L;

    TimestampProvider timestampProvider = Checks.checkNotNull(this.timestampProvider);
    boolean hasTimestamp = timestampProvider.hasTimestamp();
    long positionUs;
    if (hasTimestamp) {
      // Calculate the speed-adjusted position using the timestamp.
      long timestampPositionFrames = timestampProvider.getTimestampFramePosition();
      long timestampSystemTimeUs = timestampProvider.getTimestampSystemTimeUs();
      long elapsedSinceTimestampUs = systemTimeUs - timestampSystemTimeUs;
      long elapsedSinceTimestampInSourceUs = MediaUtil.scaleBy(elapsedSinceTimestampUs, playbackSpeed);
      positionUs = framesToUs(timestampPositionFrames) + elapsedSinceTimestampInSourceUs;
    } else {
      if (sampleCount == 0) {
        // The AudioTrack has started, but we don't have any samples to compute a smoothed position.
        positionUs = getPlaybackPositionUs();
      } else {
        // Extrapolate from the smoothed offset between playback position and system time.
        positionUs = systemTimeUs + smoothedOffsetUs;
      }

      // Latency is subtracted only on the non-timestamp path, and the result is clamped at zero.
      if (!sourceEnded) {
        positionUs = Math.max(0, positionUs - latencyUs);
      }
    }

    // Use a ramping mix of the current position and the previously returned position.
    if (lastIsPlaying != hasTimestamp) {
      // Timestamp availability changed, so restart the mix from the last returned position.
      offsetBaseTimeUs = lastCallTimeUs;
      offsetBaseUs = lastPositionUs;
    }
    // Blend from base to fresh estimate. At 250 ms past the base, mixFactor is 250, so the result
    // is 25% fresh estimate and 75% base advanced by the scaled elapsed time. From one second on,
    // the fresh estimate is used alone.
    long timeSinceOffsetBaseUs = systemTimeUs - offsetBaseTimeUs;
    if (timeSinceOffsetBaseUs < ONE_SECOND_US) {
      long elapsedTimeSinceOffsetUs = MediaUtil.scaleBy(timeSinceOffsetBaseUs, playbackSpeed);
      long mixedPlaybackPositionUs = offsetBaseUs + elapsedTimeSinceOffsetUs;
      // Linearly scale the mix factor from 0 to 1000.
      long mixFactor = timeSinceOffsetBaseUs * 1000 / ONE_SECOND_US;
      positionUs = (positionUs * mixFactor + mixedPlaybackPositionUs * (1000 - mixFactor)) / 1000;
    }

    // The reported wall-clock time is now minus the forward jump, converted to ms and scaled
    // inversely by the playback speed; resetPositionState allows one more report.
    if (!timestampStarted && positionUs > lastPositionUs) {
      timestampStarted = true;
      long playbackPositionMs = TimeConverter.usToMs(positionUs - lastPositionUs);
      long playbackPositionInSourceMs = MediaUtil.scaleByInverse(playbackPositionMs, playbackSpeed);
      long systemTimeUtcMs = System.currentTimeMillis() - playbackPositionInSourceMs;
      listener.onSystemTimeUnsynced(systemTimeUtcMs);
    }

    // Stored for the next call's blend base and forward-jump check.
    lastCallTimeUs = systemTimeUs;
    lastPositionUs = positionUs;
    lastIsPlaying = hasTimestamp;

    return positionUs;
  }

  public void setPlaybackSpeed(float speed) {
    playbackSpeed = speed;
    // Reset the timestamp provider so timestamps taken at the old speed are not used.
    if (timestampProvider != null) {
      timestampProvider.reset();
    }
  }

  /**
   * After this call, methods that checkNotNull the track or provider throw until configure runs
   * again.
   */
  public void reset() {
    resetPositionState();
    audioTrack = null;
    timestampProvider = null;
  }

  public void resetTimestampProvider() {
    Checks.checkNotNull(timestampProvider).reset();
  }

  /**
   * Binds a new track and resets per-track counters, the pause and stall markers, the latency and
   * the speed.
   */
  public void configure(AudioTrack track, boolean isPassthrough, int encoding, int outputPcmFrameSize, int bufferSize) {
    audioTrack = track;
    this.outputPcmFrameSize = outputPcmFrameSize;
    this.bufferSize = bufferSize;
    timestampProvider = new TimestampProvider(track);
    // sampleRate must be set before the framesToUs call below. For example, 19200 bytes at 4 bytes
    // per frame is 4800 frames, which at 48 kHz gives a bufferSizeUs of 100000.
    sampleRate = track.getSampleRate();
    needsPassthroughWorkaround = isPassthrough && isPassthroughEncodingAffected(encoding);
    isLatencySupported = MediaUtil.isEncodingLinearPcm(encoding);
    bufferSizeUs = isLatencySupported ? framesToUs(bufferSize / outputPcmFrameSize) : C.TIME_UNSET;
    lastRawPosition = 0;
    wrapCount = 0;
    passthroughOffset = 0;
    wasAdvancing = false;
    pausedRealtimeUs = C.TIME_UNSET;
    stallStartMs = C.TIME_UNSET;
    lastLatencyPollUs = 0;
    latencyUs = 0;
    playbackSpeed = 1f;
  }

  private static boolean isPassthroughEncodingAffected(int encoding) {
    return MediaUtil.SDK_INT < Build.VERSION_CODES.M
        && (encoding == AudioFormat.ENCODING_AC3 || encoding == AudioFormat.ENCODING_E_AC3);
  }

  private void updatePosition() {
    long positionUs = getPlaybackPositionUs();
    // A zero head position means nothing has played yet, so no sample is taken.
    if (positionUs == 0) {
      // The AudioTrack is starting, or else it just started and hasn't processed any data yet.
      return;
    }

    long systemTimeUs = System.nanoTime() / 1000L;
    if (systemTimeUs - lastSampleTimeUs >= LATENCY_SAMPLE_INTERVAL_US) {
      // Take a sample of the latency difference: the difference between the AudioTrack's
      // playback position and the system time.
      sampleLatencies[sampleIndex] = positionUs - systemTimeUs;
      sampleIndex = (sampleIndex + 1) % LATENCY_SAMPLE_COUNT;
      if (sampleCount < LATENCY_SAMPLE_COUNT) {
        sampleCount += 1;
      }
      // Compute a rolling average of the latency offsets.
      lastSampleTimeUs = systemTimeUs;
      smoothedOffsetUs = 0;
      for (int i = 0; i < sampleCount; i++) {
        // Each sample is divided before summing, so truncation can make the average differ from
        // the exact mean by up to sampleCount-1 µs. For example, samples of -1000 and -1002 give
        // -500 + -501 = -1001.
        smoothedOffsetUs += sampleLatencies[i] / sampleCount;
      }
    }

    // Offset samples are still taken in this mode; only timestamp and latency polling are skipped.
    if (needsPassthroughWorkaround) {
      // Timestamps and latency are not polled while the passthrough workaround is active.
      return;
    }

    maybePollTimestamp(systemTimeUs, positionUs);
    maybePollLatency(systemTimeUs);
  }

  private void maybePollTimestamp(long systemTimeUs, long positionUs) {
    TimestampProvider timestampProvider = Checks.checkNotNull(this.timestampProvider);
    // The provider decides whether a poll is due; when it returns false, nothing is checked.
    if (!timestampProvider.maybePollTimestamp(systemTimeUs)) {
      return;
    }

    long audioTimestampPositionFrames = timestampProvider.getTimestampFramePosition();
    long audioTimestampSystemTimeUs = timestampProvider.getTimestampSystemTimeUs();
    // The system-time check comes first. A rejected timestamp resets the provider's polling, and
    // only a timestamp that passes both checks is accepted.
    if (Math.abs(audioTimestampSystemTimeUs - systemTimeUs) > MAX_POSITION_MISMATCH_US) {
      listener.onSystemTimeUsMismatch(audioTimestampPositionFrames, audioTimestampSystemTimeUs,
          systemTimeUs, positionUs);
      timestampProvider.resetPolling();
    } else if (Math.abs(framesToUs(audioTimestampPositionFrames) - positionUs)
        > MAX_POSITION_MISMATCH_US) {
      listener.onPositionFramesMismatch(audioTimestampPositionFrames, audioTimestampSystemTimeUs,
          systemTimeUs, positionUs);
      timestampProvider.resetPolling();
    } else {
      timestampProvider.acceptTimestamp();
    }
  }

  private void maybePollLatency(long systemTimeUs) {
    if (isLatencySupported && latencyMethod != null
        && systemTimeUs - lastLatencyPollUs >= LATENCY_POLL_INTERVAL_US) {
      try {
        // Latency reported by the track, minus the buffer duration.
        latencyUs = MediaUtil.castNonNull((Integer) latencyMethod
                .invoke(Checks.checkNotNull(audioTrack))) * 1000L
                - bufferSizeUs;
        // Sometimes the latency is excessive. Apply some sanity checks.
        latencyUs = Math.max(latencyUs, 0);
        if (latencyUs > MAX_LATENCY_US) {
          listener.onInvalidLatency(latencyUs);
          latencyUs = 0;
        }
      } catch (Exception e) {
        // The method existed, but doesn't work. Don't try again.
        latencyMethod = null;
      }
      // Updated even after a failure, which keeps the 500 ms spacing.
      lastLatencyPollUs = systemTimeUs;
    }
  }

  private long framesToUs(long frameCount) {
    // Multiplies before dividing to keep precision; for example, 44100 frames at 44100 Hz give
    // 1000000 µs. sampleRate comes from configure.
    return frameCount * 1000000L / sampleRate;
  }

  private boolean isWaitingForPlaybackStart() {
    return needsPassthroughWorkaround
        && Checks.checkNotNull(audioTrack).getPlayState() == AudioTrack.PLAYSTATE_PAUSED
        && getPlaybackHeadFrames() == 0;
  }

  private long getPlaybackPositionUs() {
    return framesToUs(getPlaybackHeadFrames());
  }

  private long getPlaybackHeadFrames() {
    AudioTrack audioTrack = Checks.checkNotNull(this.audioTrack);
    // After pause, extrapolate the position from the elapsed time, capped at the threshold.
    if (pausedRealtimeUs != C.TIME_UNSET) {
      // Paused for 100 ms at 48 kHz adds 4800 frames to the pause position, never beyond the
      // frames written at pause.
      long elapsedTimeSincePauseUs = SystemClock.elapsedRealtime() * 1000L - pausedRealtimeUs;
      long framesSincePause = elapsedTimeSincePauseUs * sampleRate / 1000000L;
      long framePosition = pausePositionFrames + framesSincePause;
      return Math.min(pauseThresholdFrames, framePosition);
    }

    int state = audioTrack.getPlayState();
    if (state == PLAYSTATE_STOPPED) {
      // The audio track hasn't been started.
      return 0;
    }

    // getPlaybackHeadPosition returns a signed int, so masking reads it as unsigned 32-bit; -1
    // becomes 4294967295.
    long rawPlaybackHeadPosition = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
    if (needsPassthroughWorkaround) {
      if (state == AudioTrack.PLAYSTATE_PAUSED && rawPlaybackHeadPosition == 0) {
        // When the passthrough head resets to zero while paused, the last raw position becomes the
        // offset, so the count continues from where it was.
        passthroughOffset = lastRawPosition;
      }
      rawPlaybackHeadPosition += passthroughOffset;
    }

    // On API 29 and below, a zero head during playback after progress returns the last raw
    // position and starts the stall timer; any other reading clears the timer.
    if (MediaUtil.SDK_INT <= Build.VERSION_CODES.Q) {
      // The position may read as zero while playing; report the last known position and note
      // when the stall began.
      if (rawPlaybackHeadPosition == 0 && lastRawPosition > 0 && state == PLAYSTATE_PLAYING) {
        if (stallStartMs == C.TIME_UNSET) {
          stallStartMs = SystemClock.elapsedRealtime();
        }
        return lastRawPosition;
      } else {
        stallStartMs = C.TIME_UNSET;
      }
    }

    // A reading below the previous one means the 32-bit counter wrapped. For example, a last
    // reading of 4294967000 and a new one of 100 give wrapCount 1 and a result of 100 + 2^32.
    if (lastRawPosition > rawPlaybackHeadPosition) {
      // The value must have wrapped around.
      wrapCount++;
    }
    lastRawPosition = rawPlaybackHeadPosition;
    return rawPlaybackHeadPosition + (wrapCount << 32);
  }

  private void resetPositionState() {
    // sampleLatencies is not cleared; with sampleCount at zero, old slots are overwritten before
    // they are read again.
    smoothedOffsetUs = 0;
    sampleCount = 0;
    sampleIndex = 0;
    lastSampleTimeUs = 0;
    lastCallTimeUs = 0;
    offsetBaseTimeUs = 0;
    timestampStarted = false;
  }
}
