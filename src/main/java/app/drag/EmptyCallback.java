/*
 * Groups listener that ignores every change notification it receives.
 */
package app.drag;

import listeners.GroupsListener;

public final class EmptyCallback implements GroupsListener {
    @Override
    public final void onGroupsChanged() {
    }
}
