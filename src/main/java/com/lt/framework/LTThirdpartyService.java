/*
 * Declares what a channel's service supplies. The activity registers one implementation. Outcomes
 * of sign-in and purchase reach Unity later as messages through LTTool, not as return values.
 */
package com.lt.framework;

/**
 * A channel's sign-in, payment and settings, which Unity's scripts reach through
 * LTUnityCallNative.getThirdpartyService().
 */
public interface LTThirdpartyService {

    int getChannelID();

    String getChannelName();

    boolean getBindMobileEnabled();

    boolean getChatEnabled();

    boolean showNativeQuitDialog();

    boolean useChannelAntiAddictionAndRealName();

    boolean isRateEnabled();

    void login(String signInType, String signInDetail);

    void versionForceUpdateJump();

    void logout();

    void userAgreedPrivacyAgreement();

    void antiAddictionQuery();

    void gameAutoLoginWithCachedAccount();

    void createRole(String roleId, String roleName);

    void enterGame(int roleLevel, int vipLevel, String serverId, String roleId, String roleName,
                   boolean isCreateRole);

    void clearTickets();

    void restorePurchase();

    /**
     * In the Tencent implementation, the tests expect true only for the open id of the latest
     * sign-in.
     */
    boolean canAutoLogin(String openId);

    void deleteTicket(String ticket);

    /**
     * Callers pass price as a JSON object with price, name and desc fields.
     */
    void purchase(String paymentId, String merchandiseId, String price, int quantity);
}
