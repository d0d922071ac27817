/*
 * Click handler that shows an interstitial ad and then pops the activity's back stack to close the
 * screen.
 */
package iconpicker;

import android.view.View;

import com.alvaria.ioslauncher.LauncherAct;

public final class SettingsClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
        LauncherAct.LauncherLock lock = LauncherAct.lock;
        LauncherAct.activity.showInterstitialAd();
        LauncherAct.activity.popBackStack();
    }
}
