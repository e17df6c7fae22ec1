// Stand-in for Google's ad SDK: told when an interstitial closes.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
