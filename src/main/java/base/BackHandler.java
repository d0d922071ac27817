package base;

/**
 * The panel that LauncherAct.currentFragment points at: it is asked first when Back or Home is
 * pressed.
 */
public interface BackHandler {

    /** Back was pressed; true when the panel handled it (LauncherAct then pops nothing). */
    boolean isTranslucent();

    /** Home was pressed; true when the panel handled it (LauncherAct then keeps its panels). */
    boolean onHomePressed();
}
