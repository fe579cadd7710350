/*
 * Stand-in for libcommonapp, the app's own native library (its source is not part of this
 * project). Its strings are hidden on purpose: getPacker and getPBkey hand out no key and no plain
 * text, and boolmethod, the signing-certificate check, never accepts a certificate.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_cyrilio_sscmechanical_MainActivity_getPacker(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_cyrilio_sscmechanical_MainActivity_getPBkey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_com_cyrilio_sscmechanical_MainActivity_boolmethod(JNIEnv *env, jobject self, jint app) {
    return JNI_FALSE;
}
