/*
 * Stand-in for the native Alexa voice engine library "jni_alexa4watch" (not available):
 * implements the native methods of com.meldenix.alexa4watch.Alexa by calling the Java stand-in
 * com.mibetro.sport.stub.avs.VoiceServiceStandIn, method for method. Built by stubs/jni/build.sh.
 */
#include <jni.h>

#define STAND_IN "com/mibetro/sport/stub/avs/VoiceServiceStandIn"

static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, STAND_IN);
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

#define VOID_CALL(NAME, SIG, ...) { jclass c; jmethodID m = find(env, &c, NAME, SIG); \
    if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, ##__VA_ARGS__); }

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_initEngine(JNIEnv *env, jobject self,
        jobject listener, jstring clientInfo, jstring authCookies)
VOID_CALL("initEngine", "(Lcom/meldenix/alexa4watch/JniAlexaListener;Ljava/lang/String;Ljava/lang/String;)V",
          listener, clientInfo, authCookies)

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_unInit(JNIEnv *env, jobject self)
VOID_CALL("unInit", "()V")

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_startRecognize(JNIEnv *env, jobject self, jint format)
VOID_CALL("startRecognize", "(I)V", format)

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_writeBuffer(JNIEnv *env, jobject self, jobject buffer, jint len)
VOID_CALL("writeBuffer", "(Ljava/nio/ByteBuffer;I)V", buffer, len)

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_stopRecognize(JNIEnv *env, jobject self)
VOID_CALL("stopRecognize", "()V")

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_inerrupt(JNIEnv *env, jobject self)
VOID_CALL("inerrupt", "()V")

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_logoutJni(JNIEnv *env, jobject self)
VOID_CALL("logoutJni", "()V")

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_setAuthState(JNIEnv *env, jobject self, jint state)
VOID_CALL("setAuthState", "(I)V", state)

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_setAuthError(JNIEnv *env, jobject self, jint error)
VOID_CALL("setAuthError", "(I)V", error)

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_setTimezoneJni(JNIEnv *env, jobject self, jstring zone)
VOID_CALL("setTimezoneJni", "(Ljava/lang/String;)V", zone)

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_setLocaleJni(JNIEnv *env, jobject self, jstring locale)
VOID_CALL("setLocaleJni", "(Ljava/lang/String;)V", locale)

JNIEXPORT void JNICALL Java_com_meldenix_alexa4watch_Alexa_setDoNotDisturbJni(JNIEnv *env, jobject self, jboolean on)
VOID_CALL("setDoNotDisturbJni", "(Z)V", on)

JNIEXPORT jstring JNICALL Java_com_meldenix_alexa4watch_Alexa_getTimezoneJni(JNIEnv *env, jobject self)
{
    jclass c; jmethodID m = find(env, &c, "getTimezoneJni", "()Ljava/lang/String;");
    return m == NULL ? NULL : (jstring) (*env)->CallStaticObjectMethod(env, c, m);
}

JNIEXPORT jstring JNICALL Java_com_meldenix_alexa4watch_Alexa_getLocaleJni(JNIEnv *env, jobject self)
{
    jclass c; jmethodID m = find(env, &c, "getLocaleJni", "()Ljava/lang/String;");
    return m == NULL ? NULL : (jstring) (*env)->CallStaticObjectMethod(env, c, m);
}

JNIEXPORT jboolean JNICALL Java_com_meldenix_alexa4watch_Alexa_getDNDJni(JNIEnv *env, jobject self)
{
    jclass c; jmethodID m = find(env, &c, "getDNDJni", "()Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, c, m);
}
