/*
 * Turns native outcomes into messages for Unity's scripts, all sent through unitySendMessage to
 * one receiving object. Each outcome helper only fixes the method name and passes its parameter
 * through unchanged, so the format is whatever Unity's side parses.
 */
package com.lt.framework;

import android.app.Activity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * Takes outcomes to Unity, as "Native" + the outcome's name, and to the player.
 */
public class LTTool {

    /** The Unity object that receives every message. */
    static final String UNITY_RECEIVER = "LTFramework";

    public static void unitySendMessage(String method, String parameter) {
        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, method, parameter);
    }

    public static void thirdpartyAuthorizeSucceed(String parameter) {
        unitySendMessage("NativeThirdpartyAuthorizeSucceed", parameter);
    }

    public static void thirdpartyAuthorizeFailed(String parameter) {
        unitySendMessage("NativeThirdpartyAuthorizeFailed", parameter);
    }

    public static void sendVerifyDataToServerSucceed(String parameter) {
        unitySendMessage("NativeSendVerifyDataToServerSucceed", parameter);
    }

    public static void purchaseFailed(String parameter) {
        unitySendMessage("NativePurchaseFailed", parameter);
    }

    /**
     * Callers pass an empty string, so Unity gets the method with no payload.
     */
    public static void hasZeroUnFinishedPurchase(String parameter) {
        unitySendMessage("NativeHasZeroUnFinishedPurchase", parameter);
    }

    /**
     * Needs UnityPlayer.currentActivity to be set, as the activity's onCreate does. The toast is
     * posted to the UI thread, so any thread may call this.
     */
    public static void showToastTips(final String text) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Kills the process right after asking the activity to finish, so code after this call does
     * not run.
     */
    public static void quitApplication() {
        UnityPlayer.currentActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
