/* Stand-in for the game's native library "game", which cannot be had here: it implements the
 * native methods of ImplBasePluginMainActivity, keeps the object handed to registerCallBack and
 * logs each call it receives through android.util.Log. */
#include <jni.h>
#include <stdio.h>

static jobject callback;

static void logCall(JNIEnv *env, const char *name, jobject arg, const char *extra) {
    char msg[512];
    const char *text = "null";
    jstring str = NULL;
    if (arg != NULL) {
        jmethodID toString = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"),
                                                 "toString", "()Ljava/lang/String;");
        str = (jstring) (*env)->CallObjectMethod(env, arg, toString);
        text = (*env)->GetStringUTFChars(env, str, NULL);
    }
    snprintf(msg, sizeof msg, "%s %s%s", name, text, extra);
    if (str != NULL) {
        (*env)->ReleaseStringUTFChars(env, str, text);
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"),
                                (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_pritatec_sdk_ImplBasePluginMainActivity_mInit(
        JNIEnv *env, jobject self, jobject context) {
    logCall(env, "mInit", context, "");
}

JNIEXPORT void JNICALL Java_com_pritatec_sdk_ImplBasePluginMainActivity_mRegister(
        JNIEnv *env, jobject self, jobject application) {
    logCall(env, "mRegister", application, "");
}

JNIEXPORT void JNICALL Java_com_pritatec_sdk_ImplBasePluginMainActivity_registerCallBack(
        JNIEnv *env, jobject self, jobject appp) {
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    callback = (*env)->NewGlobalRef(env, appp);
    logCall(env, "registerCallBack", appp, "");
}

JNIEXPORT void JNICALL Java_com_pritatec_sdk_ImplBasePluginMainActivity_onACB(
        JNIEnv *env, jobject self, jstring word, jboolean istrue) {
    logCall(env, "onACB", word, istrue ? " true" : " false");
}
