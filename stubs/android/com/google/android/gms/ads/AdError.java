package com.google.android.gms.ads;

/**
 * Stand-in for the ad service (not rebuilt here): an ad error.
 */
public class AdError {
}
