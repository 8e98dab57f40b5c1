// Stand-in for the game engine (libspartanwar's C++ and Lua side), not the engine itself: it
// implements every native method of the com.minelor.* classes, reports each call with its
// arguments through android.util.Log under the tag "Engine" as "Class.method(arg, ...)", and
// answers with plain values (false, except TextInput.jniChangeCharacter and jniTextActionUp, which
// accept). It draws nothing and runs no game.
#include <jni.h>

#include <cstdio>
#include <string>

#include "com_minelor_facebook_FacebookInterface.h"
#include "com_minelor_spartanwar_GameActivity.h"
#include "com_minelor_spartanwar_thirdparty_tango_TangoUtils.h"
#include "com_minelor_spartanwar_utils_audio_AudioEngine.h"
#include "com_minelor_spartanwar_utils_chat_ChatUtils.h"
#include "com_minelor_spartanwar_utils_common_CommonUtils.h"
#include "com_minelor_spartanwar_utils_gl_GL2JNILib.h"
#include "com_minelor_spartanwar_utils_helpshift_HelpShiftUtils.h"
#include "com_minelor_spartanwar_utils_input_TextInput.h"
#include "com_minelor_spartanwar_utils_network_ExtHttpConnection.h"
#include "com_minelor_spartanwar_utils_network_NetUtils.h"
#include "com_minelor_spartanwar_utils_store_StoreUtils.h"
#include "com_minelor_spartanwar_utils_video_VideoEngine.h"

// The services SDK replacement (services.cpp) may set itself up when the library loads.
void services_on_load(JavaVM* vm, JNIEnv* env) __attribute__((weak));

namespace {

jclass g_log = nullptr;
jmethodID g_log_i = nullptr;
jmethodID g_to_string = nullptr;

// One reported call: "Class.method(" then the arguments, then ")".
class Call {
public:
    Call(JNIEnv* env, const char* name) : env_(env), text_(name), first_(true) { text_ += "("; }

    Call& arg(jint value) { return raw(std::to_string(value)); }
    Call& arg(jfloat value) {
        char buf[32];
        std::snprintf(buf, sizeof buf, "%g", value);
        return raw(buf);
    }
    Call& arg(jobject value) { return raw(str(value)); }
    Call& arg(jintArray values) {
        std::string s = "[";
        if (values == nullptr) return raw("null");
        jsize n = env_->GetArrayLength(values);
        jint* items = env_->GetIntArrayElements(values, nullptr);
        for (jsize i = 0; i < n; i++) s += (i ? ", " : "") + std::to_string(items[i]);
        env_->ReleaseIntArrayElements(values, items, JNI_ABORT);
        return raw(s + "]");
    }
    Call& arg(jfloatArray values) {
        std::string s = "[";
        if (values == nullptr) return raw("null");
        jsize n = env_->GetArrayLength(values);
        jfloat* items = env_->GetFloatArrayElements(values, nullptr);
        for (jsize i = 0; i < n; i++) {
            char buf[32];
            std::snprintf(buf, sizeof buf, "%s%g", i ? ", " : "", items[i]);
            s += buf;
        }
        env_->ReleaseFloatArrayElements(values, items, JNI_ABORT);
        return raw(s + "]");
    }
    Call& arg(jobjectArray values) {
        if (values == nullptr) return raw("null");
        std::string s = "[";
        jsize n = env_->GetArrayLength(values);
        for (jsize i = 0; i < n; i++) {
            jobject item = env_->GetObjectArrayElement(values, i);
            s += (i ? ", " : "") + str(item);
            env_->DeleteLocalRef(item);
        }
        return raw(s + "]");
    }

    // Reports the call through android.util.Log.
    void report() {
        text_ += ")";
        jstring tag = env_->NewStringUTF("Engine");
        jstring msg = env_->NewStringUTF(text_.c_str());
        env_->CallStaticIntMethod(g_log, g_log_i, tag, msg);
        env_->DeleteLocalRef(tag);
        env_->DeleteLocalRef(msg);
    }

private:
    Call& raw(const std::string& s) {
        text_ += (first_ ? "" : ", ") + s;
        first_ = false;
        return *this;
    }

    std::string str(jobject value) {
        if (value == nullptr) return "null";
        jstring s = static_cast<jstring>(env_->CallObjectMethod(value, g_to_string));
        if (s == nullptr) return "null";
        const char* chars = env_->GetStringUTFChars(s, nullptr);
        std::string out(chars);
        env_->ReleaseStringUTFChars(s, chars);
        env_->DeleteLocalRef(s);
        return out;
    }

    JNIEnv* env_;
    std::string text_;
    bool first_;
};

}  // namespace

extern "C" JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM* vm, void*) {
    JNIEnv* env = nullptr;
    if (vm->GetEnv(reinterpret_cast<void**>(&env), JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    // Looked up here, where FindClass sees the class loader that loads the game.
    g_log = static_cast<jclass>(env->NewGlobalRef(env->FindClass("android/util/Log")));
    g_log_i = env->GetStaticMethodID(g_log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    g_to_string = env->GetMethodID(env->FindClass("java/lang/Object"), "toString", "()Ljava/lang/String;");
    if (services_on_load != nullptr) services_on_load(vm, env);
    return JNI_VERSION_1_6;
}

// Utils that the engine sets up and releases.
#define UTILS(path, simple) \
    extern "C" JNIEXPORT void JNICALL Java_com_minelor_spartanwar_##path##_initJNI(JNIEnv* env, jclass) { \
        Call(env, simple ".initJNI").report(); \
    } \
    extern "C" JNIEXPORT void JNICALL Java_com_minelor_spartanwar_##path##_releaseJNI(JNIEnv* env, jclass) { \
        Call(env, simple ".releaseJNI").report(); \
    }

UTILS(utils_audio_AudioEngine, "AudioEngine")
UTILS(utils_video_VideoEngine, "VideoEngine")
UTILS(utils_input_TextInput, "TextInput")
UTILS(utils_helpshift_HelpShiftUtils, "HelpShiftUtils")
UTILS(utils_store_StoreUtils, "StoreUtils")
UTILS(utils_common_CommonUtils, "CommonUtils")
UTILS(utils_network_ExtHttpConnection, "ExtHttpConnection")
UTILS(utils_network_NetUtils, "NetUtils")
UTILS(utils_chat_ChatUtils, "ChatUtils")
UTILS(thirdparty_tango_TangoUtils, "TangoUtils")

extern "C" {

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_GameActivity_setAssetManager(JNIEnv* env, jclass, jobject manager) {
    Call(env, "GameActivity.setAssetManager").arg(manager).report();
}

// CommonUtils

JNIEXPORT jboolean JNICALL Java_com_minelor_spartanwar_utils_common_CommonUtils_onBackPressedJNI(JNIEnv* env, jclass) {
    Call(env, "CommonUtils.onBackPressedJNI").report();
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_common_CommonUtils_onLuaPauseJNI(JNIEnv* env, jclass) {
    Call(env, "CommonUtils.onLuaPauseJNI").report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_common_CommonUtils_onLuaResumeJNI(JNIEnv* env, jclass) {
    Call(env, "CommonUtils.onLuaResumeJNI").report();
}

// TangoUtils

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_thirdparty_tango_TangoUtils_handleOpenUrlJNI(JNIEnv* env, jclass, jstring url) {
    Call(env, "TangoUtils.handleOpenUrlJNI").arg(url).report();
}

// GL2JNILib

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeInit(JNIEnv* env, jclass) {
    Call(env, "GL2JNILib.nativeInit").report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeResize(JNIEnv* env, jclass, jint width, jint height) {
    Call(env, "GL2JNILib.nativeResize").arg(width).arg(height).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeRender(JNIEnv* env, jclass) {
    Call(env, "GL2JNILib.nativeRender").report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeTouchesBegin(JNIEnv* env, jclass, jint id, jfloat x, jfloat y) {
    Call(env, "GL2JNILib.nativeTouchesBegin").arg(id).arg(x).arg(y).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeTouchesEnd(JNIEnv* env, jclass, jint id, jfloat x, jfloat y) {
    Call(env, "GL2JNILib.nativeTouchesEnd").arg(id).arg(x).arg(y).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeTouchesMove(JNIEnv* env, jclass, jintArray ids, jfloatArray xs, jfloatArray ys) {
    Call(env, "GL2JNILib.nativeTouchesMove").arg(ids).arg(xs).arg(ys).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeTouchesCancel(JNIEnv* env, jclass, jintArray ids, jfloatArray xs, jfloatArray ys) {
    Call(env, "GL2JNILib.nativeTouchesCancel").arg(ids).arg(xs).arg(ys).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_gl_GL2JNILib_nativeAccelerometer(JNIEnv* env, jclass, jfloat x, jfloat y, jfloat z) {
    Call(env, "GL2JNILib.nativeAccelerometer").arg(x).arg(y).arg(z).report();
}

// TextInput: the engine accepts every edit and action.

JNIEXPORT jboolean JNICALL Java_com_minelor_spartanwar_utils_input_TextInput_jniChangeCharacter(JNIEnv* env, jobject, jstring str, jint pos, jint len) {
    Call(env, "TextInput.jniChangeCharacter").arg(str).arg(pos).arg(len).report();
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_minelor_spartanwar_utils_input_TextInput_jniTextActionUp(JNIEnv* env, jobject) {
    Call(env, "TextInput.jniTextActionUp").report();
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_input_TextInput_jniDidChange(JNIEnv* env, jobject) {
    Call(env, "TextInput.jniDidChange").report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_input_TextInput_jniBeginEditing(JNIEnv* env, jobject) {
    Call(env, "TextInput.jniBeginEditing").report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_input_TextInput_jniNotifyKeyboardShown(JNIEnv* env, jobject, jfloat percent, jfloat y) {
    Call(env, "TextInput.jniNotifyKeyboardShown").arg(percent).arg(y).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_input_TextInput_jniNotifyKeyboardHidden(JNIEnv* env, jobject) {
    Call(env, "TextInput.jniNotifyKeyboardHidden").report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_input_TextInput_jniEndEditing(JNIEnv* env, jobject) {
    Call(env, "TextInput.jniEndEditing").report();
}

// StoreUtils

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_store_StoreUtils_stopLoading(JNIEnv* env, jclass) {
    Call(env, "StoreUtils.stopLoading").report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_store_StoreUtils_productDataReceived(JNIEnv* env, jclass, jobjectArray ids, jobjectArray prices) {
    Call(env, "StoreUtils.productDataReceived").arg(ids).arg(prices).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_store_StoreUtils_specialProductDataReceived(JNIEnv* env, jclass, jobjectArray ids, jobjectArray prices) {
    Call(env, "StoreUtils.specialProductDataReceived").arg(ids).arg(prices).report();
}

JNIEXPORT void JNICALL Java_com_minelor_spartanwar_utils_store_StoreUtils_verifyGPV3Purchase(JNIEnv* env, jclass, jstring orderId, jstring receipt, jstring signature) {
    Call(env, "StoreUtils.verifyGPV3Purchase").arg(orderId).arg(receipt).arg(signature).report();
}

// FacebookInterface

JNIEXPORT void JNICALL Java_com_minelor_facebook_FacebookInterface_handleFacebookResult(JNIEnv* env, jclass, jstring action, jint code, jobject param) {
    Call(env, "FacebookInterface.handleFacebookResult").arg(action).arg(code).arg(param).report();
}

}  // extern "C"
