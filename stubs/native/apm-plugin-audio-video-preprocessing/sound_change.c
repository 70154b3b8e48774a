/* Stand-in for libapm-plugin-audio-video-preprocessing, the app's audio preprocessing library.
   This part is SoundChangeProcessing: the voice change is a ring modulation of the 16-bit samples
   by a 50 Hz * k sine. Frames come out one frame late (the frame processed before), as from a
   block-based voice changer, and flush hands over what is still held back. */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PCM_16BIT 2

static struct {
    int ready, channels, rate, k;
    short *held;              /* the last held_len processed samples, a ring starting at pos */
    int held_len, pos, filled, channel;
    double phase;
} voice;

static short change(short sample, int *channel, double *phase)
{
    short out = (short)lrint(sample * sin(*phase));
    if (++*channel == voice.channels) {
        *channel = 0;
        *phase = fmod(*phase + 2 * M_PI * 50.0 * voice.k / voice.rate, 2 * M_PI);
    }
    return out;
}

JNIEXPORT void JNICALL
Java_com_dorratro_audio_ndk_SoundChangeProcessing_native_1sound_1change_1create(JNIEnv *env, jobject self)
{
    free(voice.held);
    memset(&voice, 0, sizeof(voice));
}

JNIEXPORT jboolean JNICALL
Java_com_dorratro_audio_ndk_SoundChangeProcessing_native_1sound_1change_1init(JNIEnv *env, jobject self, jint channels,
                                                                             jint rate, jint samples_per_frame, jint k)
{
    free(voice.held);
    memset(&voice, 0, sizeof(voice));
    if (channels <= 0 || rate <= 0 || samples_per_frame <= 0 || k <= 0)
        return JNI_FALSE;
    voice.channels = channels;
    voice.rate = rate;
    voice.k = k;
    voice.held_len = samples_per_frame * channels;
    voice.held = calloc(voice.held_len, sizeof(short));
    voice.ready = voice.held != NULL;
    return voice.ready ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_com_dorratro_audio_ndk_SoundChangeProcessing_native_1sound_1change_1process_1file(JNIEnv *env, jobject self,
                                                                                      jstring input, jstring output)
{
    const char *in_path, *out_path;
    FILE *in, *out = NULL;
    unsigned char header[44];
    short samples[1024];
    size_t n, i;
    int channel = 0, ret = -2;
    double phase = 0;

    if (!voice.ready)
        return -3;
    in_path = (*env)->GetStringUTFChars(env, input, NULL);
    out_path = (*env)->GetStringUTFChars(env, output, NULL);
    in = fopen(in_path, "rb");
    if (in != NULL && (out = fopen(out_path, "wb")) != NULL) {
        /* A WAV file's header is copied as it is; the samples after it are changed. */
        n = fread(header, 1, sizeof(header), in);
        if (n == sizeof(header) && memcmp(header, "RIFF", 4) == 0)
            fwrite(header, 1, n, out);
        else
            fseek(in, 0, SEEK_SET);
        ret = 0;
        while ((n = fread(samples, sizeof(short), 1024, in)) > 0) {
            for (i = 0; i < n; i++)
                samples[i] = change(samples[i], &channel, &phase);
            if (fwrite(samples, sizeof(short), n, out) != n)
                ret = -2;
        }
    }
    if (in != NULL)
        fclose(in);
    if (out != NULL && fclose(out) != 0)
        ret = -2;
    (*env)->ReleaseStringUTFChars(env, input, in_path);
    (*env)->ReleaseStringUTFChars(env, output, out_path);
    return ret;
}

JNIEXPORT jint JNICALL
Java_com_dorratro_audio_ndk_SoundChangeProcessing_native_1sound_1change_1process_1frame(JNIEnv *env, jobject self,
        jobject buffer, jint offset, jint size, jint format, jint channels)
{
    unsigned char *base = (*env)->GetDirectBufferAddress(env, buffer);
    short *data;
    int i, n = size / 2;

    if (!voice.ready || base == NULL || format != PCM_16BIT || channels != voice.channels
        || offset < 0 || size < 0 || offset + size > (*env)->GetDirectBufferCapacity(env, buffer))
        return -1;
    data = (short *)(base + offset);
    for (i = 0; i < n; i++) {
        short out = voice.held[voice.pos];
        voice.held[voice.pos] = change(data[i], &voice.channel, &voice.phase);
        voice.pos = (voice.pos + 1) % voice.held_len;
        if (voice.filled < voice.held_len)
            voice.filled++;
        data[i] = out;
    }
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_dorratro_audio_ndk_SoundChangeProcessing_native_1sound_1change_1flush_1data(JNIEnv *env, jobject self,
                                                                                    jobject frames)
{
    jclass type = (*env)->GetObjectClass(env, frames);
    jfieldID buffer_field = (*env)->GetFieldID(env, type, "buffer", "[S");
    jfieldID samples_field = (*env)->GetFieldID(env, type, "out_samples", "I");
    jshortArray buffer = (*env)->GetObjectField(env, frames, buffer_field);
    int count, i, start;

    if (!voice.ready || buffer == NULL)
        return -1;
    count = voice.filled < (*env)->GetArrayLength(env, buffer) ? voice.filled : (*env)->GetArrayLength(env, buffer);
    start = (voice.pos - voice.filled + voice.held_len) % voice.held_len;
    for (i = 0; i < count; i++)
        (*env)->SetShortArrayRegion(env, buffer, i, 1, &voice.held[(start + i) % voice.held_len]);
    (*env)->SetIntField(env, frames, samples_field, count);
    memset(voice.held, 0, voice.held_len * sizeof(short));
    voice.filled = 0;
    voice.pos = 0;
    return 0;
}

JNIEXPORT void JNICALL
Java_com_dorratro_audio_ndk_SoundChangeProcessing_native_1sound_1change_1destroy(JNIEnv *env, jobject self)
{
    free(voice.held);
    memset(&voice, 0, sizeof(voice));
}
