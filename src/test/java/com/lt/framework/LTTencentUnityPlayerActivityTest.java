/*
 * Checks the Tencent channel's service through its public calls: registration, sign-in, auto-login
 * checks, purchase outcomes and the restore on entering the game. Each test asserts the exact
 * Unity messages and logged YSDK calls, so both message order and message text are under test.
 */
package com.lt.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LTTencentUnityPlayerActivityTest extends HostTestBase {

    /**
     * A price of 0.99 is expected to reach buyGoods as 9.
     */
    static final String PRICE = "{\"price\":0.99,\"name\":\"Gem\",\"desc\":\"Shiny\"}";

    @Test
    public void startRegistersTencentServiceAndStopEndsAntiAddictTiming() {
        assertTrue(service instanceof LTTencentUnityPlayerActivity.TencentService);
        assertEquals(28, service.getChannelID());
        assertEquals("tencent", service.getChannelName());

        // Pausing then stopping drives onStop, which must log setAntiAddictGameEnd.
        controller.pause().stop();
        assertTrue(ysdk().contains("setAntiAddictGameEnd"));
    }

    @Test
    public void qqAndWechatSignInReportOnce() {
        service.login("MyappQq", "");
        // A second QQ login notification for the same account must not produce a second success
        // message.
        YSDKApi.login(ePlatform.QQ);
        service.login("MyappWechat", "");

        assertEquals(Arrays.asList(
                "LTFramework NativeThirdpartyAuthorizeSucceed {\"id\":\"open_id_QQ\",\"name\":\"nick_name_QQ\"}",
                "LTFramework NativeThirdpartyAuthorizeSucceed {\"id\":\"open_id_WX\",\"name\":\"nick_name_WX\"}"),
                unity());
        assertTrue(ysdk().contains("setAntiAddictGameStart"));
    }

    @Test
    public void unknownSignInTypeStartsNoLogin() {
        service.login("Guest", "");
        // Searches the whole YSDK log text for any login call.
        assertFalse(ysdk().toString().contains("login"));
        assertEquals(Collections.emptyList(), unity());
    }

    @Test
    public void canAutoLoginOnlyForRecordedOpenId() {
        assertFalse(service.canAutoLogin("open_id_QQ"));
        // This records open_id_QQ, because YSDKApi.login builds the id from the platform name.
        service.login("MyappQq", "");
        assertTrue(service.canAutoLogin("open_id_QQ"));
        assertFalse(service.canAutoLogin("open_id_WX"));
    }

    /**
     * With paid unset, buyGoods answers ret 1, flag 4001, payState 1. Unity must first get the
     * restore message, then a failure whose text holds PayRet's fields with the line breaks
     * removed.
     */
    @Test
    public void cancelledPurchaseRestoresThenFailsOnOneLine() {
        service.purchase("pay1", "gem", PRICE, 1);

        assertTrue(ysdk().contains("buyGoods gem 9 Gem Shiny 1"));
        assertEquals(Arrays.asList(
                "LTFramework NativeHasZeroUnFinishedPurchase ",
                "LTFramework NativePurchaseFailed 4,用户取消支付：ret:1flag:4001payState:1"), unity());
    }

    @Test
    public void paidPurchaseReportsThree() {
        YSDKApi.paid = true;
        service.purchase("pay1", "gem", PRICE, 1);

        // A paid result shows a toast and reports success with payload 3.
        assertEquals("米大师支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(
                "LTFramework NativeHasZeroUnFinishedPurchase ",
                "LTFramework NativeSendVerifyDataToServerSucceed 3"), unity());
    }

    @Test
    public void purchaseWithBadJsonBuysNothing() {
        // Price JSON without name and desc must stop before buyGoods.
        service.purchase("pay1", "gem", "{\"price\":0.99}", 1);
        assertEquals(Collections.emptyList(), ysdk());
        assertEquals(Collections.emptyList(), unity());
    }

    @Test
    public void enterGameRestoresPurchases() {
        service.enterGame(1, 0, "s1", "r1", "name", false);
        assertEquals(Collections.singletonList("LTFramework NativeHasZeroUnFinishedPurchase "), unity());
    }
}
