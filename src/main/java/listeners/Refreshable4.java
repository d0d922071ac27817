/*
 * Single-method callback interface; implementers receive onUpdate with no arguments and no result.
 */
package listeners;

public interface Refreshable4 {
    void onUpdate();
}
