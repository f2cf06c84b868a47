/*
 * Stand-in for the game's native library (the cocos2d-x engine and the game's script host).
 * Plain answers: the game is landscape, not in script-debug mode, supports the friend SDK, runs
 * without the log SDK and Umeng, and has the app code "tcygame". It takes the launch mode and path
 * and runs no script. What the game receives from the friend plug-in (results, invitations,
 * messages, and the fields mapped into its value maps) is kept as text, a line each, until
 * TcyFriendWrapper.nativeTakeReceived reads it. The user centre's secure password is encrypted
 * with its random key as the FNV-1a hash of "password:key", in hex.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *received;
static size_t received_len;
static jlong last_map;

static void record(const char *format, ...) {
    char line[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof(line) - 1, format, args);
    va_end(args);
    strcat(line, "\n");
    pthread_mutex_lock(&lock);
    size_t n = strlen(line);
    received = realloc(received, received_len + n + 1);
    memcpy(received + received_len, line, n + 1);
    received_len += n;
    pthread_mutex_unlock(&lock);
}

/* A Java string as C text; release with done(). */
static const char *text(JNIEnv *env, jstring s) {
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void done(JNIEnv *env, jstring s, const char *t) {
    if (s != NULL) (*env)->ReleaseStringUTFChars(env, s, t);
}

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

/* com.uc108.mobile.runtime.AppActivity */
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeExecuteScript(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeIsDebug(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeIsLandScape(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeReleaseAppDelegate(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeRuntimeEnd(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeSetLaunchMode(JNIEnv *env, jclass c, jint mode) {}
JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeSetLaunchPath(JNIEnv *env, jclass c, jstring path) { return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeOnObjectMapping(JNIEnv *env, jclass c, jobject value, jstring type, jstring field, jlong map) {
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jstring shown = (jstring) (*env)->CallObjectMethod(env, value, (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;"));
    const char *f = text(env, field), *v = text(env, shown);
    record("map %lld %s=%s", (long long) map, f, v);
    done(env, field, f);
    done(env, shown, v);
}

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

/* org.cocos2dx.plugin.TcyFriendWrapper: the game's side of the friend plug-in */
JNIEXPORT jlong JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeNewValueMap(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    jlong map = ++last_map;
    pthread_mutex_unlock(&lock);
    return map;
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnTcyFriendResult(JNIEnv *env, jclass c, jstring cls, jint code, jstring msg) {
    const char *m = text(env, msg);
    record("onTcyFriendResult %d %s", code, m);
    done(env, msg, m);
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnGetSelfPortraitResult(JNIEnv *env, jclass c, jstring cls, jstring session, jint code, jstring msg, jint pending, jlong map) {
    const char *s = text(env, session);
    record("onGetSelfPortraitResult %s %d pending=%d map=%lld", s, code, pending, (long long) map);
    done(env, session, s);
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnGetPortraitByIDsResult(JNIEnv *env, jclass c, jstring cls, jstring session, jint code, jstring msg, jint pending, jintArray ids, jlong map) {
    const char *s = text(env, session);
    record("onGetPortraitByIDsResult %s %d pending=%d ids=%d map=%lld", s, code, pending,
           ids == NULL ? 0 : (int) (*env)->GetArrayLength(env, ids), (long long) map);
    done(env, session, s);
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnFriendDataFill(JNIEnv *env, jclass c, jstring cls, jlong map) {
    record("onFriendDataFill map=%lld", (long long) map);
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeSdkInvite(JNIEnv *env, jclass c, jstring cls, jstring what, jstring session, jint user, jlong map) {
    const char *w = text(env, what), *s = text(env, session);
    record("%s %s user=%d map=%lld", w, s, user, (long long) map);
    done(env, what, w);
    done(env, session, s);
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnVoicePlay(JNIEnv *env, jclass c, jstring cls, jstring path, jstring event) {
    const char *p = text(env, path), *e = text(env, event);
    record("onVoicePlay %s %s", e, p);
    done(env, path, p);
    done(env, event, e);
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnChatMessage(JNIEnv *env, jclass c, jstring cls, jstring from, jstring to, jstring type, jlong map) {
    const char *f = text(env, from), *t = text(env, to), *y = text(env, type);
    record("onChatMessage %s from=%s to=%s map=%lld", y, f, t, (long long) map);
    done(env, from, f);
    done(env, to, t);
    done(env, type, y);
}
JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnChatCallBack(JNIEnv *env, jclass c, jstring cls, jlong list, jstring sendto, jstring event, jlong map) {
    const char *s = text(env, sendto), *e = text(env, event);
    record("onChatCallBack %s to=%s list=%lld map=%lld", e, s, (long long) list, (long long) map);
    done(env, sendto, s);
    done(env, event, e);
}
JNIEXPORT jstring JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeTakeReceived(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    jstring all = (*env)->NewStringUTF(env, received == NULL ? "" : received);
    free(received);
    received = NULL;
    received_len = 0;
    pthread_mutex_unlock(&lock);
    return all;
}

/* com.ct108.sdk.JniHelper: the secure password encrypted with the user centre's random key */
JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_c(JNIEnv *env, jclass c, jstring password, jstring key) {
    const char *p = text(env, password), *k = text(env, key);
    unsigned long long hash = 14695981039346656037ULL;
    for (const char *s = p; *s; s++) hash = (hash ^ (unsigned char) *s) * 1099511628211ULL;
    hash = (hash ^ ':') * 1099511628211ULL;
    for (const char *s = k; *s; s++) hash = (hash ^ (unsigned char) *s) * 1099511628211ULL;
    done(env, password, p);
    done(env, key, k);
    char hex[17];
    snprintf(hex, sizeof(hex), "%016llx", hash);
    return (*env)->NewStringUTF(env, hex);
}
