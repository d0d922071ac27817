package app.drag;

import launcher.dragdrop.GroupsListener;

/**
 * Groups listener whose onGroupsChanged has no effect.
 */
public final class EmptyCallback implements GroupsListener {
    @Override
    public final void onGroupsChanged() {
    }
}
