/* Stand-in for libTNativeUtil, the app's native helper library: it keeps the AssetManager it is
   given (as a global reference) for native code to read the app's assets through. */
#include <jni.h>

static jobject asset_manager;

JNIEXPORT void JNICALL
Java_com_dorratro_tt_tnativeutil_TNativeUtilNative_setAssetmanager(JNIEnv *env, jobject self, jobject manager)
{
    if (asset_manager != NULL)
        (*env)->DeleteGlobalRef(env, asset_manager);
    asset_manager = manager != NULL ? (*env)->NewGlobalRef(env, manager) : NULL;
}
