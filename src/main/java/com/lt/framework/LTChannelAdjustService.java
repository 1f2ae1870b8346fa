package com.lt.framework;

/**
 * The channel's adjust service, registered with LTUnityCallNative by the activity.
 */
public class LTChannelAdjustService {
}
