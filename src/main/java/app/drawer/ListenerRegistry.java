/*
 * Holds the launcher's callback lists, one per kind of event, and fans each event out to them.
 * Every add method creates its list on first use and appends to it. Every notify or dispatch
 * method does nothing while its list is still null, so events sent before any registration are
 * dropped. Listeners run in registration order on the caller's thread, a listener added twice is
 * called twice, and nothing here removes a listener.
 */
package app.drawer;

import java.util.ArrayList;

import listeners.HideListener;
import listeners.Refreshable;
import listeners.Refreshable2;
import listeners.Refreshable3;
import listeners.Refreshable4;
import listeners.Refreshable5;
import listeners.TileStateListener;

public final class ListenerRegistry {
    /**
     * Raw lists. Only the matching add method fixes each list's element type, and the dispatch
     * loops cast back to that type.
     */
    public ArrayList clearListeners;
    /**
     * Shared by four dispatchers: edit mode, edit enabled, paging and scroll changes all reach the
     * same TileStateListener objects.
     */
    public ArrayList editListeners;
    public ArrayList hideListeners;
    public ArrayList loadListeners;
    public ArrayList refreshListeners;
    public ArrayList resetListeners;
    public ArrayList updateListeners;

    public final void addHideListener(HideListener listener) {
        if (this.hideListeners == null) this.hideListeners = new ArrayList();
        this.hideListeners.add(listener);
    }

    public final void addResetListener(Refreshable listener) {
        if (this.resetListeners == null) this.resetListeners = new ArrayList();
        this.resetListeners.add(listener);
    }

    public final void addClearListener(Refreshable2 listener) {
        if (this.clearListeners == null) this.clearListeners = new ArrayList();
        this.clearListeners.add(listener);
    }

    public final void addRefreshListener(Refreshable3 listener) {
        if (this.refreshListeners == null) this.refreshListeners = new ArrayList();
        this.refreshListeners.add(listener);
    }

    public final void addEditListener(TileStateListener listener) {
        if (this.editListeners == null) this.editListeners = new ArrayList();
        this.editListeners.add(listener);
    }

    public final void addUpdateListener(Refreshable4 listener) {
        if (this.updateListeners == null) this.updateListeners = new ArrayList();
        this.updateListeners.add(listener);
    }

    public final void addLoadListener(Refreshable5 listener) {
        if (this.loadListeners == null) this.loadListeners = new ArrayList();
        this.loadListeners.add(listener);
    }

    /**
     * Iterates the ArrayList with for-each, so a listener that adds an edit listener during the
     * call triggers a ConcurrentModificationException. The other dispatch methods follow the same
     * rule for their own lists.
     */
    public final void dispatchEditMode(boolean enabled) {
        if (this.editListeners != null) {
            for (TileStateListener listener : (Iterable<TileStateListener>)this.editListeners) {
                listener.onEditModeChanged(enabled);
            }
        }
    }

    public final void notifyHidden() {
        if (this.hideListeners != null) {
            for (HideListener listener : (Iterable<HideListener>)this.hideListeners) {
                listener.onHidden();
            }
        }
    }

    public final void dispatchEditEnabled(boolean enabled) {
        if (this.editListeners != null) {
            for (TileStateListener listener : (Iterable<TileStateListener>)this.editListeners) {
                listener.onEditEnabledChanged(enabled);
            }
        }
    }

    /**
     * Reset, clear, refresh, update and load each have their own list and interface, so a listener
     * receives only the events it was registered for.
     */
    public final void notifyReset() {
        if (this.resetListeners != null) {
            for (Refreshable listener : (Iterable<Refreshable>)this.resetListeners) {
                listener.onReset();
            }
        }
    }

    public final void notifyClear() {
        if (this.clearListeners != null) {
            for (Refreshable2 listener : (Iterable<Refreshable2>)this.clearListeners) {
                listener.onClear();
            }
        }
    }

    public final void notifyRefresh() {
        if (this.refreshListeners != null) {
            for (Refreshable3 listener : (Iterable<Refreshable3>)this.refreshListeners) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Paging changes reach the edit listeners rather than a separate list, so registering for
     * paging means calling addEditListener.
     */
    public final void dispatchPaging(boolean enabled) {
        if (this.editListeners != null) {
            for (TileStateListener listener : (Iterable<TileStateListener>)this.editListeners) {
                listener.onPagingChanged(enabled);
            }
        }
    }

    public final void notifyUpdate() {
        if (this.updateListeners != null) {
            for (Refreshable4 listener : (Iterable<Refreshable4>)this.updateListeners) {
                listener.onUpdate();
            }
        }
    }

    public final void notifyLoad() {
        if (this.loadListeners != null) {
            for (Refreshable5 listener : (Iterable<Refreshable5>)this.loadListeners) {
                listener.onLoad();
            }
        }
    }

    /**
     * Passes the same flag to every edit listener. An empty but non-null list makes this a no-op.
     */
    public final void dispatchScroll(boolean enabled) {
        if (this.editListeners != null) {
            for (TileStateListener listener : (Iterable<TileStateListener>)this.editListeners) {
                listener.onScrollEnabledChanged(enabled);
            }
        }
    }
}
