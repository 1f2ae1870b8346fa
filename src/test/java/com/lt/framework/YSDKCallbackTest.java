/*
 * Calls the activity's YSDK callback object directly, as YSDK would, and checks what each result
 * code leads to. Outcomes are toasts, dialogs, web popups, log-outs, quitting and the messages
 * Unity receives. The helpers read the dialog and popup Robolectric recorded as last shown.
 * clickLatestDialog runs posted main-thread work, so a quit can be checked through isFinishing.
 */
package com.lt.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.lta.hsahc.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class YSDKCallbackTest extends HostTestBase {

    /**
     * The activity holds its callback in a static field. Calling its listener methods here plays
     * the part of YSDK's notifications.
     */
    YSDKCallback callback() {
        return LTTencentUnityPlayerActivity.callback;
    }

    /**
     * Null when no alert dialog has been shown in this test.
     */
    static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    static void clickLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the click posted, such as finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Only ret, type and modal vary. Title, content and url stay fixed so tests can match them.
     */
    static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.ruleFamily = "xg_work_tip";
        instruction.type = type;
        instruction.modal = modal;
        instruction.title = "健康游戏";
        instruction.content = "今日游戏时间已用完";
        instruction.url = "https://example.com/notice";
        return instruction;
    }

    /**
     * A visitor sign-in must stop at the dialog titled 实名认证. Nothing reaches Unity, anti-addiction
     * timing never starts, and the dialog's button quits.
     */
    @Test
    public void visitorGetsQuitDialogAndNothingIsReported() {
        YSDKApi.visitor = true;
        service.login("MyappQq", "");

        assertEquals("实名认证", dialogTitle());
        assertEquals(Collections.emptyList(), unity());
        assertFalse(ysdk().contains("setAntiAddictGameStart"));
        clickLatestDialog();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each failure flag picks a different display: 1001 a toast, 3101 a dialog, 9999 a second
     * toast, for 2 toasts in all. All three log out of YSDK and report their flag to Unity.
     */
    @Test
    public void loginFailuresLogOutAndReportTheFlag() {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 1001;
        callback().OnLoginNotify(ret);
        assertEquals("QQ取消授权，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(dialogTitle());

        ret.flag = 3101;
        callback().OnLoginNotify(ret);
        assertEquals("游戏温馨提示", dialogTitle());

        ret.flag = 9999;
        callback().OnLoginNotify(ret);
        assertEquals(2, ShadowToast.shownToastCount());

        assertEquals(Arrays.asList("logout", "logout", "logout"), ysdk());
        assertEquals(Arrays.asList(
                "LTFramework NativeThirdpartyAuthorizeFailed 1001",
                "LTFramework NativeThirdpartyAuthorizeFailed 3101",
                "LTFramework NativeThirdpartyAuthorizeFailed 9999"), unity());
    }

    /**
     * Flag 3100 on a payment also counts as a sign-in failure. Unity gets restore, purchase
     * failure and authorize failure, in that order.
     */
    @Test
    public void expiredLoginOnPayAlsoReportsLoginFailure() {
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = 3100;
        callback().OnPayNotify(ret);

        assertEquals(Arrays.asList(
                "LTFramework NativeHasZeroUnFinishedPurchase ",
                "LTFramework NativePurchaseFailed 4,登录态过期，请重新登录：ret:1flag:3100payState:0",
                "LTFramework NativeThirdpartyAuthorizeFailed 3100"), unity());
    }

    /**
     * With payState 7, only the restore is sent.
     */
    @Test
    public void unknownPayStateOnlyRestores() {
        PayRet ret = new PayRet();
        ret.payState = 7;
        callback().OnPayNotify(ret);
        assertEquals(Collections.singletonList("LTFramework NativeHasZeroUnFinishedPurchase "), unity());
    }

    /**
     * Flag 3302 shows nothing, 3303 shows a dialog without telling Unity, and 3301 reports an
     * authorize failure.
     */
    @Test
    public void wakeupIgnoresAsksOrFails() {
        WakeupRet ret = new WakeupRet();
        ret.flag = 3302;
        callback().OnWakeupNotify(ret);
        assertNull(dialogTitle());

        ret.flag = 3303;
        callback().OnWakeupNotify(ret);
        assertEquals("异账号提示", dialogTitle());
        assertEquals(Collections.emptyList(), unity());

        ret.flag = 3301;
        callback().OnWakeupNotify(ret);
        assertEquals(Collections.singletonList("LTFramework NativeThirdpartyAuthorizeFailed 3301"), unity());
    }

    /**
     * With two persons, the toast must name only the first.
     */
    @Test
    public void relationToastNamesFirstPerson() {
        PersonInfo first = new PersonInfo();
        first.nickName = "Alice";
        PersonInfo second = new PersonInfo();
        second.nickName = "Bob";
        UserRelationRet ret = new UserRelationRet();
        ret.persons = new Vector<>(Arrays.asList(first, second));
        callback().OnRelationNotify(ret);

        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast.contains("nick_name: Alice"));
        assertFalse(toast.contains("Bob"));
    }

    /**
     * ret 1 is ignored. A type 2 instruction opens a dialog. While that dialog shows, a type 3
     * instruction opens no popup and adds no YSDK call, leaving 1 logged entry.
     */
    @Test
    public void antiAddictDialogQuitsAndDropsOthersWhileShown() {
        callback().onLoginLimitNotify(instruction(1, 1, 0));
        assertNull(dialogTitle());

        callback().onTimeLimitNotify(instruction(0, 2, 0));
        callback().onLoginLimitNotify(instruction(0, 3, 0));
        assertEquals("健康游戏", dialogTitle());
        assertNull(latestPopup());
        assertEquals(1, ysdk().size());

        clickLatestDialog();
        assertTrue(activity.isFinishing());
    }

    /**
     * A type 3 instruction loads its url in a popup. Closing it quits only when modal is 1; with
     * modal 0 it just dismisses.
     */
    @Test
    public void antiAddictWebPopupQuitsOnCloseOnlyWhenModal() {
        callback().onLoginLimitNotify(instruction(0, 3, 0));
        PopupWindow popup = latestPopup();
        WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://example.com/notice", shadowOf(page).getLastLoadedUrl());
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());

        callback().onLoginLimitNotify(instruction(0, 3, 1));
        latestPopup().getContentView().findViewById(R.id.pop_window_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crashMessageCarriesTheDate() {
        assertTrue(callback().OnCrashExtMessageNotify().contains(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }
}
