/*
 * Single-method callback interface; implementers receive onRedraw with no arguments and no result.
 */
package listeners;

public interface RefreshListener {
    void onRedraw();
}
