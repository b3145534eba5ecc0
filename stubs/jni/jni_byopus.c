/*
 * Stand-in for the native Opus decoder library "jni_byopus" (not available): implements the
 * native methods of com.meldenix.opus.OpusDecoder by calling the Java stand-in
 * com.mibetro.sport.stub.avs.OpusStandIn. Built by stubs/jni/build.sh.
 */
#include <jni.h>

static jclass standIn(JNIEnv *env)
{
    return (*env)->FindClass(env, "com/mibetro/sport/stub/avs/OpusStandIn");
}

JNIEXPORT jint JNICALL
Java_com_meldenix_opus_OpusDecoder_createDecoder(JNIEnv *env, jobject self, jint sampleRate, jint channels)
{
    jclass cls = standIn(env);
    if (cls == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "createDecoder", "(II)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, m, sampleRate, channels);
}

JNIEXPORT jint JNICALL
Java_com_meldenix_opus_OpusDecoder_decode(JNIEnv *env, jobject self, jint session, jbyteArray in, jint len,
                                          jint frameSize, jbyteArray out, jint size)
{
    jclass cls = standIn(env);
    if (cls == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "decode", "(I[BII[BI)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, m, session, in, len, frameSize, out, size);
}

JNIEXPORT void JNICALL
Java_com_meldenix_opus_OpusDecoder_destroyDecoder(JNIEnv *env, jobject self, jint session)
{
    jclass cls = standIn(env);
    if (cls == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "destroyDecoder", "(I)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m, session);
}
