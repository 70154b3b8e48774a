/*
 * A singleton that loads the tt-sound-aac library once when the enum initializes and exposes its
 * native encode and stop calls.
 */
package com.tt52.codec_aac;

public enum  eAACCodec {
    INSTANCE;

    static {
        System.loadLibrary("tt-sound-aac");
    }

    public native int encode(String pcmFile, String aacFile, int channel, int sampleRate);
    public native int stop();
}
