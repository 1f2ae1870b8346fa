/*
 * Keeps the registered services in static fields so Unity's scripts reach them without an
 * instance; a later set replaces the earlier service.
 */
package com.lt.framework;

/**
 * The bridge that Unity's scripts call. Holds the services the activity registers.
 */
public class LTUnityCallNative {

    private static LTThirdpartyService thirdpartyService;
    private static LTChannelAdjustService adjustService;

    public static void setThirdpartyService(LTThirdpartyService service) {
        thirdpartyService = service;
    }

    public static LTThirdpartyService getThirdpartyService() {
        return thirdpartyService;
    }

    public static void setAdjustService(LTChannelAdjustService service) {
        adjustService = service;
    }

    /**
     * Needs setThirdpartyService first; with none set this throws NullPointerException.
     */
    public static void restorePurchase() {
        thirdpartyService.restorePurchase();
    }
}
