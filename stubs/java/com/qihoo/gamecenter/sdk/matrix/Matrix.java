// Stand-in for the Qihoo 360 game SDK (sign-in and billing, not served): answers each function
// as a signed-in device whose user exits when asked to quit and is an adult; payment answers
// unpaid. Only a test's own call may set another answer for a function.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

public class Matrix {
    private static final int LOGIN = 257;
    private static final int SWITCH_ACCOUNT = 258;
    private static final int REAL_NAME = 260;
    private static final int PAY = 1025;
    private static final int QUIT = 2050;
    private static final int ANTI_ADDICTION = 2052;

    private static final java.util.Map<Integer, String> answers = new java.util.HashMap<Integer, String>();
    private static boolean inited;

    /** For a test only: what the function answers from now on; null restores its own answer. */
    public static void setAnswer(int functionCode, String answer) {
        if (answer == null) {
            answers.remove(functionCode);
        } else {
            answers.put(functionCode, answer);
        }
    }

    public static void init(Activity activity) {
        inited = true;
    }

    public static void destroy(Context context) {
        inited = false;
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        invokeActivity(context, intent, callback);
    }

    /**
     * Answers at once on the caller's thread with no screen, unlike the 360 SDK, which opens its
     * own activity and answers later.
     */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        if (!inited) {
            callback.onFinished("{\"errno\":-1,\"error_code\":-1,\"error_msg\":\"not initialised\"}");
            return;
        }
        int function = intent.getIntExtra("function_code", 0);
        if (answers.containsKey(function)) {
            callback.onFinished(answers.get(function));
            return;
        }
        switch (function) {
            case LOGIN:
            case SWITCH_ACCOUNT:
                callback.onFinished("{\"errno\":0,\"error_code\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}");
                break;
            case PAY:
                callback.onFinished("{\"error_code\":1,\"error_msg\":\"未支付\"}");
                break;
            case QUIT:
                callback.onFinished("{\"which\":2}");
                break;
            case ANTI_ADDICTION:
                callback.onFinished("{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}");
                break;
            case REAL_NAME:
            default:
                callback.onFinished("{}");
                break;
        }
    }
}
