/*
 * Exposes a native sound-change processor through a single enum instance, and its state lives in
 * the native library rather than in Java fields. Each public method passes more or less straight
 * through to one native call, and Java checks no call order. The caller has to sequence create,
 * initParams, then processFile or processFrame, then flushData for leftover output, then destroy.
 */
package com.dorratro.audio.ndk;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public enum SoundChangeProcessing {
    INSTANCE;

    static {
        System.loadLibrary("apm-plugin-audio-video-preprocessing");
    }

    private static final String TAG = "SoundChangeProcessing";

    public final void create() {
        native_sound_change_create();
    }

    public final void destroy() {
        native_sound_change_destroy();
    }

    /**
     * 取出剩余的处理数据
     *
     * @return 输出数据及样本数
     */
    public FlushFrames flushData() {
        FlushFrames framesOut = new FlushFrames();
        // The returned object carries a 2400-short buffer, and out_samples starts at 0, so it
        // reads 0 unless the native call sets it.
        framesOut.buffer = new short[24 * 100];
        framesOut.out_samples = 0;
        int result = native_sound_change_flush_data(framesOut);
        // The result is only logged, and framesOut is returned even on failure, so callers should
        // rely on out_samples.
        if (result == 0) {

            Log.d(TAG, "flushData: out samples :" + framesOut.out_samples);
        }
        return framesOut;
    }

    /**
     * 初始化参数
     *
     * @return init true/false
     */
    public boolean initParams(int channel, int samplerate) {
        // This is one 10 ms frame; for example, 48000 Hz gives 480 samples per frame.
        int samplesPerFrame = samplerate * 10 / 1000;
        int k = 1;

        return native_sound_change_init(channel, samplerate, samplesPerFrame, k);
    }

    /**
     * 处理文件
     *
     * @param inputWavFile  输入文件
     * @param outputWavFile 输出文件
     * @return -1:文件路径为空
     */
    public int processFile(String inputWavFile, String outputWavFile) {
        int result = -1;
        // A null or empty path on either side returns -1 without reaching native code.
        if (!TextUtils.isEmpty(inputWavFile) && !TextUtils.isEmpty(outputWavFile)) {
            result = native_sound_change_process_file(inputWavFile, outputWavFile);
        }
        return result;
    }


    /**
     * 处理一帧音频数据
     *
     * @param inBuffer 需使用 direct buffer，可通过 ByteBuffer.allocateDirect(size) 创建
     * @return native 处理结果
     */
    public int processFrame(ByteBuffer inBuffer, int offsetInBuf, int sizeInByte, int format, int channel) {
        // A non-direct buffer is only logged and is still passed on to native code.
        if (!inBuffer.isDirect())
            Log.e(TAG, "processAudioData: 请使用 direct buffer");
        return native_sound_change_process_frame(inBuffer, offsetInBuf, sizeInByte, format, channel);
    }


    private native void native_sound_change_create();

    private native boolean native_sound_change_init(int channel, int samplerate, int samplesPerFrame, int k);

    private native int native_sound_change_process_file(String inputWavFile, String outputWavFile);

    private native int native_sound_change_process_frame(ByteBuffer inBuffer, int offsetInBuf, int sizeInByte, int format, int channel);

    private native int native_sound_change_flush_data(FlushFrames framesOut);

    private native void native_sound_change_destroy();
}
