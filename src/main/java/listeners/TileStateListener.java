/*
 * Four callbacks, each handed the new on or off state of one switch.
 */
package listeners;

public interface TileStateListener {
    void onEditModeChanged(boolean enabled);

    void onEditEnabledChanged(boolean enabled);

    void onPagingChanged(boolean enabled);

    void onScrollEnabledChanged(boolean enabled);
}
