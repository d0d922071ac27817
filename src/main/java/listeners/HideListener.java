/*
 * Single-method callback interface; implementers receive onHidden with no arguments and no result.
 */
package listeners;

public interface HideListener {
    void onHidden();
}
