/*
 * Stand-in for the game's native library (the cocos2d-x engine and the game's script host).
 * Plain answers: the game is landscape, not in script-debug mode, supports the friend SDK, runs
 * without the log SDK and Umeng, and has the app code "tcygame". It takes the launch mode and path
 * and runs no script; the value maps of the object mapping are not kept.
 */
#include <jni.h>

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

/* com.uc108.mobile.runtime.AppActivity */
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeExecuteScript(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeIsDebug(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeIsLandScape(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeReleaseAppDelegate(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeRuntimeEnd(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeSetLaunchMode(JNIEnv *env, jclass c, jint mode) {}
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeSetLaunchPath(JNIEnv *env, jclass c, jstring path) { return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeOnObjectMapping(JNIEnv *env, jclass c, jobject value, jstring type, jstring field, jlong map) {}

/* com.uc108.mobile.library.mcagent.BusinessUtils */
JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetAppCode(JNIEnv *env, jclass c) { return str(env, "tcygame"); }
JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetAppVersion(JNIEnv *env, jclass c) { return str(env, "1.0.0"); }
JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetRecommenderId(JNIEnv *env, jclass c) { return str(env, ""); }
JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetUmengAppKey(JNIEnv *env, jclass c) { return str(env, ""); }
JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetUmengChannelID(JNIEnv *env, jclass c) { return str(env, ""); }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsModeAlone(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsSupportTcyFriendSDK(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsSupportTcyLogSDK(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsTcyLogSDKSupportGPS(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsUmengGame(JNIEnv *env, jclass c) { return JNI_FALSE; }
