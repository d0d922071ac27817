/*
 * Holds the fields for building a notification. Its icon defaults to a bundled drawable and can be
 * rebuilt from a stored resource id.
 */
package compat;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.alvaria.ioslauncher.R;

public final class NotificationBuilder
{
    public IconCompat icon;
    public CharSequence contentTitle;

    @Deprecated
    public int number;
    public PendingIntent contentIntent;

    public boolean isLocalOnly;
    public final Bundle extras;
    public final Action[] actions;
    public final Action[] remoteInputs;

    public final int groupAlertBehavior;
    public final boolean isGroupSummary;
    public boolean alertOnlyOnce;
    public boolean showWhen;

    public NotificationBuilder(CharSequence charSequence, PendingIntent pendingIntent)
    {
        IconCompat defaultIcon = IconCompat.createWithResource(null, "", R.drawable.common_full_open_on_phone);
        Bundle bundle = new Bundle();

        this.showWhen = true;

        this.icon = defaultIcon;

        // Type 2 is IconCompat's resource type; only then is the drawable id copied into number,
        // which getIcon can use later.
        int i = defaultIcon.getType();
        if (i == 2)
        {
            this.number = defaultIcon.getResId();
        }

        // The title goes through CharSequenceLimiter.limit instead of being stored as given.
        this.contentTitle = CharSequenceLimiter.limit(charSequence);
        this.contentIntent = pendingIntent;
        this.extras = bundle;
        this.actions = null;
        this.remoteInputs = null;
        this.alertOnlyOnce = true;
        this.groupAlertBehavior = 0;
        this.showWhen = true;
        this.isGroupSummary = false;
        this.isLocalOnly = false;

    }



    public final androidx.core.graphics.drawable.IconCompat getIcon() {
        if (icon == null) {
            // A missing icon is rebuilt from number, but only when it is non-zero; otherwise null
            // is returned.
            if (number != 0) {
                icon = androidx.core.graphics.drawable.IconCompat.createWithResource(null, "", number);
            }
        }
        return icon;
    }

}
