/*
 * Ad callback overrides tied to an owner's launcher: b() logs and clears the interstitial
 * reference, c() clears it and then logs, and a() logs and then asks the launcher to load a new
 * interstitial.
 */
package com.alvaria.ioslauncher;

import android.util.Log;

public final class AdCallback extends z1.k_2 {
    public final LauncherAct.AdOwner owner;

    public AdCallback(LauncherAct.AdOwner owner){
        super();
        this.owner = owner;
    }
    @Override
    public final void b() {
        Log.d("Checkads", "The ad failed to show.");
        owner.launcher.interstitialAd = null;
    }

    @Override
    public final void c() {
        owner.launcher.interstitialAd = null;
        Log.d("Checkads", "The ad was shown.");
    }

    @Override
    public final void a() {
        Log.d("Checkads", "The ad was dismissed.");
        owner.launcher.loadInterstitialAd();
    }
}
