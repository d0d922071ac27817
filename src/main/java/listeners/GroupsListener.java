/*
 * Single-method callback interface; implementers receive onGroupsChanged with no arguments and no
 * result.
 */
package listeners;

public interface GroupsListener {
    void onGroupsChanged();
}
