/*
 * Stand-in for the Unity Ads SDK's initialisation listener, which no registry we reach serves.
 */
package com.unity3d.ads;

/**
 * Told how initialisation ended.
 */
public interface IUnityAdsInitializationListener
{
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
