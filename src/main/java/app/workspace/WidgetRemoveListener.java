/*
 * Closes a WidgetPage sheet: it starts the slide-down animation, detaches the container from the
 * launcher's fragment container, then nulls the container field and clears the cached previews.
 */
package app.workspace;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

public final class WidgetRemoveListener implements View.OnClickListener {

    public final WidgetPage page;
    public final Context context;

    public WidgetRemoveListener(WidgetPage page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Animation bottomDown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        page.container.startAnimation(bottomDown);

        LauncherAct.instance.getFragmentContainer().removeView(page.container);

        page.container = null;
        page.pageViews.clear();
    }
}
