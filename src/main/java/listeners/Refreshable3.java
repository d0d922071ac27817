/*
 * Single-method callback interface; implementers receive onRefresh with no arguments and no
 * result.
 */
package listeners;

public interface Refreshable3 {
    void onRefresh();
}
