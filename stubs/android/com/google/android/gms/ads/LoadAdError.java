package com.google.android.gms.ads;

/**
 * Stand-in for the ad service (not rebuilt here): an error while loading an ad.
 */
public class LoadAdError extends AdError {
}
