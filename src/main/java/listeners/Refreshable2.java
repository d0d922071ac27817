/*
 * Single-method callback interface; implementers receive onClear with no arguments and no result.
 */
package listeners;

public interface Refreshable2 {
    void onClear();
}
