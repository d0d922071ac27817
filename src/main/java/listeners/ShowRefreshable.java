/*
 * Single-method callback interface; implementers receive refreshOnShow with no arguments and no
 * result.
 */
package listeners;

public interface ShowRefreshable {
    void refreshOnShow();
}
