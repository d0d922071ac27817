/*
 * Single-method callback interface; implementers receive onReset with no arguments and no result.
 */
package listeners;

public interface Refreshable {
    void onReset();
}
