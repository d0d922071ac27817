/*
 * Holds one string fixed at construction and returns it from getValue; onDispatch does nothing
 * with the pager.
 */
package common;

public final class StringHolder implements ValueProvider {
    public final String value;

    public StringHolder(String str) {
        this.value = str;
    }

    @Override
    public final String getValue() {
        return this.value;
    }

    @Override
    public final void onDispatch(DesktopPager desktopPager) {
    }
}
