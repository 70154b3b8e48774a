/*
 * Plain result holder; @Keep stops shrinking from removing or renaming the class and fields that
 * native code looks up.
 */
package com.dorratro.audio.ndk;

import androidx.annotation.Keep;

/**
 * The samples SoundChangeProcessing.flushData takes out of the native processor: the first
 * out_samples entries of buffer. Native code fills the fields by name.
 */
@Keep
public class FlushFrames {
    public short[] buffer;
    public int out_samples;
}
