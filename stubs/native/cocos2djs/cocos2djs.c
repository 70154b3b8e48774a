/* Stand-in for libcocos2djs, the Cocos engine's native library with its JS binding (can't be had):
   no game script runs. Each event CocosGameEngineJsbDelegate hands the engine for the game's JS is
   logged through android.util.Log under the tag "cocos2djs" (the event's name and argument), and
   getApiLevel answers the engine's JSB API level. */
#include <stdio.h>
#include <jni.h>

#define API_LEVEL 1
#define FN(name) Java_com_dorratro_tt_cocoslib_CocosGameEngineJsbDelegate_##name

static void log_event(JNIEnv *env, const char *event, const char *arg)
{
    char line[4096];
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = log != NULL ? (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I") : NULL;
    if (info == NULL)
        return;
    snprintf(line, sizeof line, "%s %s", event, arg);
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2djs"), (*env)->NewStringUTF(env, line));
}

static void log_string(JNIEnv *env, const char *event, jstring value)
{
    const char *chars = value != NULL ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    log_event(env, event, chars != NULL ? chars : "null");
    if (chars != NULL)
        (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void log_int(JNIEnv *env, const char *event, int value)
{
    char text[16];
    snprintf(text, sizeof text, "%d", value);
    log_event(env, event, text);
}

#define STRING_EVENT(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jobject self, jstring value) { log_string(env, #name, value); }
#define EVENT(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jobject self) { log_event(env, #name, ""); }
#define INT_EVENT(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jobject self, jint value) { log_int(env, #name, value); }

STRING_EVENT(changePermissions)
STRING_EVENT(getCurrentUserInfoResult)
STRING_EVENT(getMicResult)
STRING_EVENT(getMyUserInfoResult)
STRING_EVENT(isFollowUsersResult)
STRING_EVENT(loginResult)
STRING_EVENT(loginV2Result)
STRING_EVENT(networkChange)
STRING_EVENT(onUserTalkingChange)
STRING_EVENT(roomInfoChange)
STRING_EVENT(userListChange)
EVENT(goToReadyPage)
EVENT(onHide)
EVENT(onShow)
EVENT(selfJoin)
EVENT(selfReady)
EVENT(startGame)
EVENT(autoJoinGame)
INT_EVENT(showTips)
INT_EVENT(updateButtonState)

JNIEXPORT void JNICALL FN(showSwitchMode)(JNIEnv *env, jobject self, jboolean show)
{
    log_event(env, "showSwitchMode", show ? "true" : "false");
}

/* The expression is handed to the game, which plays it. */
JNIEXPORT jboolean JNICALL FN(playMagicExpresion)(JNIEnv *env, jobject self, jstring openId, jint magicId)
{
    char arg[1024];
    const char *chars = openId != NULL ? (*env)->GetStringUTFChars(env, openId, NULL) : NULL;
    snprintf(arg, sizeof arg, "%s %d", chars != NULL ? chars : "null", (int) magicId);
    if (chars != NULL)
        (*env)->ReleaseStringUTFChars(env, openId, chars);
    log_event(env, "playMagicExpresion", arg);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL FN(getApiLevel)(JNIEnv *env, jobject self)
{
    return API_LEVEL;
}
