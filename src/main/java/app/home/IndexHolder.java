/*
 * A mutable holder for one public int, index, defaulting to 0.
 */
package app.home;

public final class IndexHolder {
    public int index;
}
