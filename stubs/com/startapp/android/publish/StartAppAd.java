package com.startapp.android.publish;

/**
 * Stand-in for the StartApp ad SDK, which is not served: an empty class, since the app only
 * declares a field of it and shows no ads.
 */
public class StartAppAd {
}
