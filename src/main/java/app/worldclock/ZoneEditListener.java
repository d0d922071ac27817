/*
 * Handles a tap on a world-clock row's menu icon. When a ZoneMenuItemListener is set, it shows an
 * edit toast for a bound row and notifies listeners.
 */
package app.worldclock;

import android.view.View;
import android.widget.Toast;

import com.alvaria.ioslauncher.LauncherAct;

public final class ZoneEditListener implements View.OnClickListener {

    public final ZoneMenuAdapter.ZoneViewHolder holder;
    public final ZoneMenuAdapter.ZoneMenuItemListener listener;

    public ZoneEditListener(ZoneMenuAdapter.ZoneViewHolder holder, ZoneMenuAdapter.ZoneMenuItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ZoneMenuAdapter.ZoneViewHolder zoneViewHolder = this.holder;
        ZoneMenuAdapter.ZoneMenuItemListener zoneMenuItemListener = this.listener;
        if (zoneMenuItemListener != null) {
            final int i = zoneViewHolder.getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, returned when the holder is not tied to an item. The
            // listener must be a ClockEditorCallback, whose panel context shows the toast.
            if (i != -1) {
                launcher.editor.ClockEditorCallback callback = (launcher.editor.ClockEditorCallback) zoneMenuItemListener;
                Toast.makeText(callback.panel.context, "edit", Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not the position was valid.
            LauncherAct.listeners.notifyReset();
        }
    }
}
