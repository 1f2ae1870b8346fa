/*
 * Runs sign-in, enter-game and purchase once with nothing asserted. Every logged Unity message and
 * YSDK call is printed, so the flow can be read on stdout. The test passes unless a step throws.
 */
package com.lt.framework;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches the activity, then this plays the part of Unity's scripts. Every
 * message Unity receives and every YSDK call shows on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Set before the activity starts so the init calls print too.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(LTTencentUnityPlayerActivity.class).setup();
        LTThirdpartyService service = LTUnityCallNative.getThirdpartyService();
        System.out.println("channel " + service.getChannelID() + " " + service.getChannelName()
                + " bindMobile=" + service.getBindMobileEnabled() + " chat=" + service.getChatEnabled()
                + " nativeQuitDialog=" + service.showNativeQuitDialog()
                + " channelAntiAddiction=" + service.useChannelAntiAddictionAndRealName()
                + " rate=" + service.isRateEnabled());

        service.userAgreedPrivacyAgreement();
        service.login("MyappQq", "");
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        // Takes the newest Unity message, the sign-in success, and parses the JSON after its first
        // brace: from ...{"id":"open_id_QQ",...} it reads open_id_QQ.
        String signedIn = sent.get(sent.size() - 1).msg;
        String openId = new JSONObject(signedIn.substring(signedIn.indexOf('{'))).getString("id");
        System.out.println("canAutoLogin " + openId + ": " + service.canAutoLogin(openId));

        // Entering the game triggers a restore, which prints as another Unity message.
        service.enterGame(1, 0, "1", "role1", "Hero", false);
        service.purchase("order1", "diamond60", "{\"price\":6.0,\"name\":\"60钻石\",\"desc\":\"60 diamonds\"}", 1);
    }
}
