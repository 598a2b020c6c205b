// Stand-in for the ads SDK (not served, and ads are not rebuilt): loads and shows no ad.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
