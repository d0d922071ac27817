/*
 * Zone menu listener that keeps the WorldClockPanel it was made for.
 */
package launcher.editor;

import app.worldclock.ZoneMenuAdapter;

public final class ClockEditorCallback implements ZoneMenuAdapter.ZoneMenuItemListener {
    public final WorldClockPanel panel;

    public ClockEditorCallback(final WorldClockPanel panel) {
        this.panel = panel;
    }

}
