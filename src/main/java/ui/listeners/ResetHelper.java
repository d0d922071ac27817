package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.drawer.LauncherUtils;

/**
 * The "rate" answer of the rate dialog (its stars and its "Rate us" button).
 */
public final class ResetHelper {

    /**
     * Marks the rating as done (action 3), so the dialog does not come back, and opens the app's
     * Play Store page. With no app for the link, the failure is printed and ignored.
     */
    public static void reset(Context context) {
        LauncherUtils.handleSettingAction(0, 3);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
