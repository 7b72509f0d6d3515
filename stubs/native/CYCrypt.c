/*
 * Stand-in for the CYCrypt native library (libCYCrypt), which decrypts the app's protected sound
 * files. This stand-in decrypts nothing: it holds only the call the app makes,
 * CYDecrypt.CYLoadMediaPlayFromEncrypted(path), and returns a prepared MediaPlayer on the file as
 * it stands. A failure leaves its Java exception pending and returns NULL.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_jp_co_obraria_android_lib_cycrypt_CYDecrypt_CYLoadMediaPlayFromEncrypted(JNIEnv *env, jobject self, jstring path)
{
    jclass cls = (*env)->FindClass(env, "android/media/MediaPlayer");
    if (cls == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    jmethodID setDataSource = (*env)->GetMethodID(env, cls, "setDataSource", "(Ljava/lang/String;)V");
    jmethodID prepare = (*env)->GetMethodID(env, cls, "prepare", "()V");
    if (init == NULL || setDataSource == NULL || prepare == NULL) return NULL;

    jobject player = (*env)->NewObject(env, cls, init);
    if (player == NULL) return NULL;
    (*env)->CallVoidMethod(env, player, setDataSource, path);
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, player, prepare);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return player;
}
