/*
 * Keeps one global-layout listener registered for an activity's window and for a view through
 * zzcao.zza, and the attached flag prevents repeated registration. attach adds the listener to the
 * decor view's tree observer only when the activity, its window and its decor view are all
 * present, yet it calls zzcao.zza and marks attached in every case. detach removes the listener
 * from the decor observer only, and only when activity is set and attached is true.
 */
package ads.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.google.android.gms.internal.ads.zzcao;

import runtime.AdsRuntime;

public final class GlobalLayoutWatcher {

    public boolean attached;
    public Activity activity;
    public final View view;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean paused;
    public boolean visible;

    public final void attach() {
        // Guarding on attached keeps repeated attach calls from adding the same listener to the
        // observer twice.
        if (!attached) {
            if (activity != null) {
                ViewTreeObserver.OnGlobalLayoutListener listener = this.layoutListener;
                Activity activity = this.activity;
                ViewTreeObserver viewTreeObserver = null;
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        viewTreeObserver = decorView.getViewTreeObserver();
                    }
                }
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(listener);
                }
            }
            zzcao viewObserver = AdsRuntime.instance.viewObserver;
            zzcao.zza(this.view, this.layoutListener);
            attached = true;
        }
    }

    public final void detach() {
        // If activity was set to null after attach, detach does nothing and attached stays true,
        // so a later attach call is skipped.
        if (activity != null && attached) {
            ViewTreeObserver.OnGlobalLayoutListener listener = this.layoutListener;
            Activity activity = this.activity;
            ViewTreeObserver viewTreeObserver = null;
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    viewTreeObserver = decorView.getViewTreeObserver();
                }
            }
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(listener);
            }
            // Clearing the flag lets a later attach register the listener again.
            attached = false;
        }
    }

    public GlobalLayoutWatcher(Activity activity, View view, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.activity = activity;
        this.view = view;
        this.layoutListener = layoutListener;
    }
}
