/*
 * Single-method callback interface; implementers receive onAttached with no arguments and no
 * result.
 */
package listeners;

public interface Attachable {
    void onAttached();
}
