// Stand-in for Tencent YSDK's entry point. Nothing reaches Tencent: every call is logged under the
// tag "YSDK", login signs in at once, and buyGoods answers unpaid unless a test sets paid.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {

    /** Set only by a test: the account signed in is a visitor's. */
    public static boolean visitor;
    /** Set only by a test: buyGoods answers paid. */
    public static boolean paid;

    private static UserListener userListener;
    private static UserLoginRet record = signedOut();

    private static UserLoginRet signedOut() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        return ret;
    }

    private static void log(String call) {
        Log.d("YSDK", call);
    }

    public static void init(boolean autoLogin) {
        log("init " + autoLogin);
    }

    public static void setUserListener(UserListener listener) {
        log("setUserListener");
        userListener = listener;
    }

    /**
     * Drops the listener, unlike YSDK, which keeps it, so crash callbacks never come from here.
     */
    public static void setBuglyListener(BuglyListener listener) {
        log("setBuglyListener");
    }

    /**
     * Drops the listener, unlike YSDK, so anti-addiction notices never arrive from here.
     */
    public static void setAntiAddictListener(AntiAddictListener listener) {
        log("setAntiAddictListener");
    }

    public static void login(ePlatform platform) {
        log("login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.open_id = "open_id_" + platform;
        ret.nick_name = "nick_name_" + platform;
        record = ret;
        userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        log("logout");
        record = signedOut();
    }

    public static boolean isVisitorState() {
        return visitor;
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.ret = record.ret;
        ret.flag = record.flag;
        ret.open_id = record.open_id;
        ret.nick_name = record.nick_name;
    }

    public static void setAntiAddictGameStart() {
        log("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        log("setAntiAddictGameEnd");
    }

    /**
     * Ignores all arguments but item and listener, and answers before returning, where YSDK opens
     * its payment screen first.
     */
    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
                                byte[] logo, String midasExt, String ysdkExt, PayListener listener) {
        log("buyGoods " + item.id + " " + item.price + " " + item.name + " " + item.desc + " " + item.num);
        PayRet ret = new PayRet();
        if (!paid) {
            ret.ret = 1;
            ret.flag = 4001;
            ret.payState = 1;
        }
        listener.OnPayNotify(ret);
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        log("reportAntiAddictExecute " + ret.type + " " + time);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }
}
