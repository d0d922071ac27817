/*
 * Click handler that opens a fixed URL through an ACTION_VIEW intent started from the stored
 * context; the URI is the string e0_2.c returns for its embedded argument.
 */
package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.e0_2;

// Open url click listener
public final class OpenUrlClickListener implements View.OnClickListener {
    public final Context context;

    public OpenUrlClickListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(e0_2.c("NnIUJEF7eePRIO9CQ3Uz3o4EuMEW79XNHf2jCp7bx6xl3xROeixgMrzcwCZpbaSyDA2VN8AQnAhgbZon6ypdH/EaV3l0Ly6y0dPNx6cELA1ihTwEwKKXb60lOs0DPFSVYBp0AjVkAQdUmbF9EDdUxx9eV84znhxZ9PAy+IDLZ5M=")));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
