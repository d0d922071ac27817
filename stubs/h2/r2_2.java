// A stand-in for the ads SDK's background start-up task (h2.r2_2): it runs the settings
// manager's start-up, which does nothing.
package h2;

import android.content.Context;

public final class r2_2 implements Runnable {
    public final u2_2 manager;
    public final Context context;

    public r2_2(u2_2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.e(context);
    }
}
