/* Stand-in for libapm-plugin-audio-video-preprocessing, the app's audio preprocessing library.
   This part is Resample: 16-bit interleaved PCM, averaged over each output sample's span when the
   rate goes down and linearly interpolated when it goes up. */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

struct resampler {
    int in_rate, out_rate, channels;
};

static short clip(double v)
{
    return (short)(v > 32767 ? 32767 : v < -32768 ? -32768 : lrint(v));
}

static void resample(const struct resampler *r, const short *in, long in_frames, short *out, long out_frames)
{
    double step = (double)r->in_rate / r->out_rate;
    long i, k;
    int c;

    for (i = 0; i < out_frames; i++) {
        double pos = i * step;
        for (c = 0; c < r->channels; c++) {
            if (step > 1) {
                long from = (long)pos, to = (long)(pos + step);
                double sum = 0;
                if (to > in_frames)
                    to = in_frames;
                for (k = from; k < to; k++)
                    sum += in[k * r->channels + c];
                out[i * r->channels + c] = to > from ? clip(sum / (to - from)) : 0;
            } else {
                long k0 = (long)pos, k1 = k0 + 1 < in_frames ? k0 + 1 : in_frames - 1;
                double t = pos - k0;
                if (k0 >= in_frames)
                    k0 = in_frames - 1;
                out[i * r->channels + c] = clip(in[k0 * r->channels + c] * (1 - t) + in[k1 * r->channels + c] * t);
            }
        }
    }
}

JNIEXPORT jlong JNICALL
Java_com_dorratro_audio_ndk_Resample_native_1resample_1create(JNIEnv *env, jobject self)
{
    struct resampler *r = calloc(1, sizeof(*r));
    return r != NULL ? (jlong)(intptr_t)r : -1;
}

JNIEXPORT jlong JNICALL
Java_com_dorratro_audio_ndk_Resample_native_1resample_1init(JNIEnv *env, jobject self, jlong handle,
                                                          jint in_rate, jint out_rate, jint channels)
{
    struct resampler *r = (struct resampler *)(intptr_t)handle;

    if (in_rate <= 0 || out_rate <= 0 || channels <= 0)
        return -1;
    r->in_rate = in_rate;
    r->out_rate = out_rate;
    r->channels = channels;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_dorratro_audio_ndk_Resample_native_1resample_1process_1file(JNIEnv *env, jobject self, jlong handle,
                                                                   jstring input, jstring output)
{
    struct resampler *r = (struct resampler *)(intptr_t)handle;
    const char *in_path, *out_path;
    FILE *in, *out = NULL;
    short *in_data = NULL, *out_data = NULL;
    long size, in_frames, out_frames;
    int ret = -2;

    if (r->channels <= 0)
        return -1;
    in_path = (*env)->GetStringUTFChars(env, input, NULL);
    out_path = (*env)->GetStringUTFChars(env, output, NULL);
    in = fopen(in_path, "rb");
    if (in != NULL && fseek(in, 0, SEEK_END) == 0 && (size = ftell(in)) >= 0 && fseek(in, 0, SEEK_SET) == 0) {
        in_frames = size / 2 / r->channels;
        out_frames = (long)((int64_t)in_frames * r->out_rate / r->in_rate);
        in_data = malloc(in_frames * r->channels * sizeof(short) + 1);
        out_data = malloc(out_frames * r->channels * sizeof(short) + 1);
        if (fread(in_data, sizeof(short) * r->channels, in_frames, in) == (size_t)in_frames
            && (out = fopen(out_path, "wb")) != NULL) {
            resample(r, in_data, in_frames, out_data, out_frames);
            if (fwrite(out_data, sizeof(short) * r->channels, out_frames, out) == (size_t)out_frames)
                ret = 0;
        }
    }
    if (in != NULL)
        fclose(in);
    if (out != NULL && fclose(out) != 0)
        ret = -2;
    free(in_data);
    free(out_data);
    (*env)->ReleaseStringUTFChars(env, input, in_path);
    (*env)->ReleaseStringUTFChars(env, output, out_path);
    return ret;
}

JNIEXPORT jint JNICALL
Java_com_dorratro_audio_ndk_Resample_native_1resample_1process_1frame(JNIEnv *env, jobject self, jlong handle,
                                                                    jshortArray input, jint input_size,
                                                                    jshortArray dst, jint dst_size)
{
    struct resampler *r = (struct resampler *)(intptr_t)handle;
    jshort *in, *out;

    if (r->channels <= 0)
        return -1;
    in = (*env)->GetShortArrayElements(env, input, NULL);
    out = (*env)->GetShortArrayElements(env, dst, NULL);
    resample(r, in, input_size / r->channels, out, dst_size / r->channels);
    (*env)->ReleaseShortArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, dst, out, 0);
    return 0;
}

JNIEXPORT void JNICALL
Java_com_dorratro_audio_ndk_Resample_native_1resample_1destroy(JNIEnv *env, jobject self, jlong handle)
{
    free((struct resampler *)(intptr_t)handle);
}
