/*
 * Gives each test a fresh activity whose service is already past the privacy step, with an empty
 * log. Subclasses then assert only on what their own calls produce, through unity() and ysdk().
 */
package com.lt.framework;

import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the activity as Android does and agrees to the privacy agreement as Unity's scripts do.
 * What reached Unity and YSDK is read from the stand-ins' log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    ActivityController<LTTencentUnityPlayerActivity> controller;
    LTTencentUnityPlayerActivity activity;
    LTThirdpartyService service;

    /**
     * YSDKApi's flags and sign-in record are static and outlive a test, so they are reset before
     * the activity starts. The log is cleared last so the startup and privacy calls drop out of
     * what tests see.
     */
    @Before
    public void startActivity() {
        YSDKApi.visitor = false;
        YSDKApi.paid = false;
        YSDKApi.logout();
        controller = Robolectric.buildActivity(LTTencentUnityPlayerActivity.class).setup();
        activity = controller.get();
        service = LTUnityCallNative.getThirdpartyService();
        service.userAgreedPrivacyAgreement();
        ShadowLog.clear();
    }

    /** Messages as "receiver method message", in the order Unity received them. */
    static List<String> unity() {
        return logs("Unity");
    }

    static List<String> ysdk() {
        return logs("YSDK");
    }

    /**
     * Returns the messages of one log tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
