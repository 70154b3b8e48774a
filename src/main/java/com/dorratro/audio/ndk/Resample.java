/*
 * Wraps a native resampler behind a long handle, where -1 means no native instance exists. init
 * has to run first: it frees any earlier handle, creates a new one and records the two rates that
 * processFrame uses to check and size its 10 ms frames. processFile and processFrame do nothing
 * and report failure while the handle is -1. release frees the native instance and can be called
 * any number of times.
 */
package com.dorratro.audio.ndk;

import android.util.Log;

import androidx.annotation.Nullable;

public class Resample {
    private static final String TAG = "Resample";

    static {
        System.loadLibrary("apm-plugin-audio-video-preprocessing");
    }

    /**
     * -1 is the "no native instance" sentinel that every method checks before touching native
     * code.
     */
    private long nativeHandle = -1;
    private int inputRate;
    private int outputRate;

    /**
     * 重采样器初始化
     *
     * @param inputRate  输入采样率
     * @param outputRate 输出采样率
     * @param numChannel 通道数
     * @return 初始化是否成功
     */
    public boolean init(int inputRate, int outputRate, int numChannel) {
        boolean ret = false;
        // Releasing first means a second init frees the earlier native instance instead of
        // overwriting its handle.
        release();
        nativeHandle = native_resample_create();
        // If native init fails the handle is released again, so isInitialized() reads false.
        if (nativeHandle != -1) {
            this.inputRate = inputRate;
            this.outputRate = outputRate;
            if (native_resample_init(nativeHandle, inputRate, outputRate, numChannel) == 0) {
                ret = true;
            } else {
                release();
            }
        }
        return ret;
    }

    /**
     * 重采样器销毁
     */
    public void release() {
        if (nativeHandle != -1) {
            native_resample_destroy(nativeHandle);
            nativeHandle = -1;
        }
    }

    /**
     * 是否初始化
     */
    public boolean isInitialized() {
        return nativeHandle != -1;
    }

    /**
     * 输入文件名和输出文件名
     *
     * @param inputPcmFile  输入文件
     * @param outputPcmFile 输出文件
     * @return 是否处理成功
     */
    public boolean processFile(String inputPcmFile, String outputPcmFile) {
        boolean ret = false;
        if (nativeHandle != -1) {
            int result = native_resample_process_file(nativeHandle, inputPcmFile, outputPcmFile);
            Log.d(TAG, String.format("processFile ret %d", result));
            if (result == 0) ret = true;
        }
        return ret;
    }

    /**
     * 重采样一帧pcm数据
     *
     * @param input 十ms的输入的pcm数据
     * @return 返回重采样10ms后的pcm数据
     */
    @Nullable
    public short[] processFrame(short[] input) {
        short[] ret = null;
        if (nativeHandle != -1) {
            if (input != null) {
                // The expected length comes from inputRate alone; for example, 16000 Hz gives
                // 16000*10/1000 = 160 shorts.
                int inputFrameLength = inputRate * 10 / 1000;
                if (input.length != inputFrameLength) {
                    Log.e(TAG, "processFrame: err invalid input size:" + input.length);
                    // A wrongly sized frame is handed back unchanged, not as null, so the caller
                    // receives its own samples.
                    return input;
                }
                float rate = (float) outputRate / inputRate;
                // Example: 160 samples going from 16000 to 48000 Hz gives a rate of 3.0 and 480
                // output shorts, and the cast truncates any fraction toward zero.
                int outLength = (int) (input.length * rate);
                short[] output = new short[outLength];
                int result = native_resample_process_frame(
                        nativeHandle,
                        input,
                        input.length,
                        output,
                        output.length);
                // A nonzero native result turns into null, so callers can't tell a native failure
                // from a missing handle.
                if (result != 0) return null;
                return output;
            } else {
                Log.e(TAG, "processFrame: err input buf is null!!!");
            }
        }
        // ret is still null here, either because no handle exists or because input was null.
        return ret;
    }


    private native long native_resample_create();

    private native long native_resample_init(long handle, int nRateIn, int nRateOut, int nChannel);

    private native int native_resample_process_file(long handle, String inputPcmFile,
                                                    String outputPcmFile);

    private native int native_resample_process_frame(long handle, short[] input, int inputSize,
                                                     short[] dst, int dstSize);


    private native void native_resample_destroy(long handle);
}
