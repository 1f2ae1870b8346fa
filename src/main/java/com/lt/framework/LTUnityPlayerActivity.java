package com.lt.framework;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The framework's Unity activity, which each channel's activity extends.
 */
public class LTUnityPlayerActivity extends UnityPlayerActivity {
}
