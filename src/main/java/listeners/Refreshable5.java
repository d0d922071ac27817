/*
 * Single-method callback interface; implementers receive onLoad with no arguments and no result.
 */
package listeners;

public interface Refreshable5 {
    void onLoad();
}
