/*
 * Stand-in for the native library "banyackey" (not available): implements
 * com.mibetro.key.MibetroKeyUtils.sign(long, String) by calling the Java stand-in
 * com.mibetro.key.BanyackeyStandIn.sign(long, String). Built by stubs/jni/build.sh.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_mibetro_key_MibetroKeyUtils_sign(JNIEnv *env, jobject self, jlong timestamp, jstring data)
{
    jclass cls = (*env)->FindClass(env, "com/mibetro/key/BanyackeyStandIn");
    if (cls == NULL) {
        return NULL;
    }
    jmethodID sign = (*env)->GetStaticMethodID(env, cls, "sign", "(JLjava/lang/String;)Ljava/lang/String;");
    if (sign == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, sign, timestamp, data);
}
