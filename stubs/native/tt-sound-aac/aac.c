/* Stand-in for libtt-sound-aac, the app's AAC encoder: encode hands the 16-bit PCM file to
   Debian's ffmpeg, which writes it as an AAC (ADTS) file; stop ends an encode in progress. */
#include <jni.h>
#include <pthread.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <sys/wait.h>

extern char **environ;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pid_t running;

JNIEXPORT jint JNICALL
Java_com_tt52_codec_1aac_eAACCodec_encode(JNIEnv *env, jobject self, jstring pcm_file, jstring aac_file,
                                           jint channel, jint sample_rate)
{
    const char *pcm = (*env)->GetStringUTFChars(env, pcm_file, NULL);
    const char *aac = (*env)->GetStringUTFChars(env, aac_file, NULL);
    char rate[16], channels[16];
    char *argv[] = { "ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "s16le", "-ar", rate, "-ac", channels,
                     "-i", (char *)pcm, "-c:a", "aac", "-f", "adts", (char *)aac, NULL };
    pid_t pid;
    int status = -1, ret = -1;

    snprintf(rate, sizeof(rate), "%d", sample_rate);
    snprintf(channels, sizeof(channels), "%d", channel);
    pthread_mutex_lock(&lock);
    if (running == 0 && posix_spawnp(&pid, "ffmpeg", NULL, NULL, argv, environ) == 0)
        running = pid;
    else
        pid = 0;
    pthread_mutex_unlock(&lock);
    if (pid != 0) {
        waitpid(pid, &status, 0);
        ret = WIFEXITED(status) && WEXITSTATUS(status) == 0 ? 0 : -1;
        pthread_mutex_lock(&lock);
        running = 0;
        pthread_mutex_unlock(&lock);
    }
    (*env)->ReleaseStringUTFChars(env, pcm_file, pcm);
    (*env)->ReleaseStringUTFChars(env, aac_file, aac);
    return ret;
}

JNIEXPORT jint JNICALL
Java_com_tt52_codec_1aac_eAACCodec_stop(JNIEnv *env, jobject self)
{
    int ret = -1;

    pthread_mutex_lock(&lock);
    if (running != 0 && kill(running, SIGTERM) == 0)
        ret = 0;
    pthread_mutex_unlock(&lock);
    return ret;
}
