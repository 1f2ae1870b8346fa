/*
 * Connects the Unity player activity to Tencent YSDK as channel "tencent", routing login,
 * auto-login checks and purchases from the framework into YSDKApi. onCreate registers a nested
 * TencentService with LTUnityCallNative, and that service drives YSDK on the framework's behalf.
 * Results come back asynchronously through one shared static YSDKCallback, which
 * userAgreedPrivacyAgreement creates before it calls YSDKApi.init, so that method must run before
 * login, canAutoLogin or purchase. The static shouldSignIn flag tells the callback whether a login
 * result was asked for by login.
 */
package com.lt.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lta.hsahc.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class LTTencentUnityPlayerActivity extends LTUnityPlayerActivity {


    /**
     * Answers the framework's capability queries with fixed values and forwards each action to
     * YSDKApi. Several hooks are empty, so those framework actions do nothing on this channel.
     */
    public static class TencentService implements LTThirdpartyService {

        LTTencentUnityPlayerActivity activity;
        TencentService(LTTencentUnityPlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getChannelID() {
            return 28;
        }

        @Override
        public String getChannelName() {
            return "tencent";
        }

        @Override
        public boolean getBindMobileEnabled() {
            return true;
        }

        @Override
        public boolean getChatEnabled() {
            return true;
        }

        @Override
        public boolean showNativeQuitDialog() {
            return false;
        }

        @Override
        public boolean useChannelAntiAddictionAndRealName() {
            return true;
        }

        @Override
        public boolean isRateEnabled() {
            return true;
        }


        /**
         * Sets shouldSignIn so the next successful OnLoginNotify is reported to the framework.
         * Only "MyappQq" and "MyappWechat" start a YSDK login; any other signInType registers the
         * listener and sets the flag but sends no request, and signInDetail is not read.
         */
        @Override
        public void login(String signInType, String signInDetail) {

            YSDKApi.setUserListener(callback);
            shouldSignIn = true;
            if (signInType.equals("MyappQq")) {

                YSDKApi.login(ePlatform.QQ);
            } else if (signInType.equals("MyappWechat")) {
                YSDKApi.login(ePlatform.WX);
            }
        }

        @Override
        public void versionForceUpdateJump() {

        }

        @Override
        public void logout() {

        }

        /**
         * Creating the callback here is what makes the static callback non-null for every later
         * login, auto-login or purchase call. The bugly and anti-addiction listeners are attached
         * right after init.
         */
        @Override
        public void userAgreedPrivacyAgreement() {

            callback = new YSDKCallback(activity);
            YSDKApi.init(false);

            YSDKApi.setBuglyListener(callback);
            YSDKApi.setAntiAddictListener(callback);
        }

        @Override
        public void antiAddictionQuery() {

        }

        @Override
        public void gameAutoLoginWithCachedAccount() {

        }

        @Override
        public void createRole(final String roleId, final String roleName) {

        }

        @Override
        public void enterGame(final int roleLevel, final int vipLevel,
                              final String serverId, final String roleId,
                              final String roleName, final boolean isCreateRole) {
            // Same call as restorePurchase, so entering the game also checks for unfinished
            // purchases.
            LTTool.hasZeroUnFinishedPurchase("");
        }

        @Override
        public void clearTickets() {

        }

        @Override
        public void restorePurchase() {
            LTTool.hasZeroUnFinishedPurchase("");
        }

        /**
         * Reads YSDK's cached login record into a fresh UserLoginRet and returns true only when
         * that record has ret 0 and its open_id equals openId. The user listener is registered
         * again here so that later notifications reach the shared callback.
         */
        @Override
        public boolean canAutoLogin(String openId) {
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);

            YSDKApi.setUserListener(callback);
            if (ret.ret == 0 && ret.open_id.equals(openId)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void deleteTicket(String ticket) {

        }

        /**
         * Builds a YSDK PayItem from price, which holds a JSON object rather than a plain amount.
         * quantity is not used, and the item count is always 1.
         */
        @Override
        public void purchase(String paymentId, final String merchandiseId, String price, int quantity) {

            // The icon_diamond drawable is re-encoded as PNG bytes on each purchase and sent as
            // the item logo.
            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_diamond);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            logo.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] logoData = baos.toByteArray();

            try {
                JSONObject json = new JSONObject(price);
                PayItem item = new PayItem();
                item.id = merchandiseId;
                // The price is scaled by 10 and truncated, so {"price":6.5} gives 65 and 0.99
                // gives 9.
                item.price = (int)(json.getDouble("price") * 10);
                item.name = json.getString("name");
                item.desc = json.getString("desc");
                item.num = 1;

                // paymentId fills both string slots after the logo, and the result arrives in
                // YSDKCallback.OnPayNotify.
                YSDKApi.buyGoods(false,"1", item, "YOUR_MIDAS_APP_KEY", logoData,
                        paymentId,paymentId,callback);

            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the service that the Unity side calls into, which is why the rest of the
        // service works only after the activity is created.
        LTUnityCallNative.setThirdpartyService(new TencentService(this));
        LTUnityCallNative.setAdjustService(new LTChannelAdjustService());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with setAntiAddictGameStart in OnLoginNotify so play time stops counting when the
        // activity leaves the screen.
        YSDKApi.setAntiAddictGameEnd();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets YSDK finish QQ or WeChat authorization flows that return results to this activity.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set by login and cleared by OnLoginNotify after one success is forwarded.
     */
    public static boolean shouldSignIn;
    /**
     * Shared with TencentService and stays null until userAgreedPrivacyAgreement runs.
     */
    static YSDKCallback callback;
}
