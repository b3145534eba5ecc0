/*
 * Stand-in for the native library "mai-algorithm" (not available): implements
 * com.mibetro.aiwatch.MaiAlgorithm.nativeAlgorithm(ByteBuffer, int) by calling the Java stand-in
 * com.mibetro.aiwatch.MaiAlgorithmStandIn.run(ByteBuffer, int). Built by stubs/jni/build.sh.
 */
#include <jni.h>

JNIEXPORT jintArray JNICALL
Java_com_mibetro_aiwatch_MaiAlgorithm_nativeAlgorithm(JNIEnv *env, jclass self, jobject buf, jint len)
{
    jclass cls = (*env)->FindClass(env, "com/mibetro/aiwatch/MaiAlgorithmStandIn");
    if (cls == NULL) {
        return NULL;
    }
    jmethodID run = (*env)->GetStaticMethodID(env, cls, "run", "(Ljava/nio/ByteBuffer;I)[I");
    if (run == NULL) {
        return NULL;
    }
    return (jintArray) (*env)->CallStaticObjectMethod(env, cls, run, buf, len);
}
