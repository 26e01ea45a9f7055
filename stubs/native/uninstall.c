/*
 * Stand-in for the app's native library libuninstall (the device-side uninstall observer that
 * DallanexService.init starts). The watcher process is not rebuilt here: init takes its
 * arguments and reports success, so the service's start runs on the JVM.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_zalrorix_dallanex_receiver_DallanexService_init(
        JNIEnv *env, jobject service, jstring userSerial, jstring receiverPath) {
    return 0;
}

/* The address the observer would open once the app is removed (AccountLandActivity.seturl): taken, reported set. */
JNIEXPORT jint JNICALL Java_com_zalrorix_dallanex_account_AccountLandActivity_seturl(
        JNIEnv *env, jobject activity, jstring url) {
    return 0;
}
