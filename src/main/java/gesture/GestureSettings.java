package gesture;

/**
 * The gesture set a grid page can be given through IconGridLayout.setGestures; the grid keeps
 * none of it.
 */
public final class GestureSettings {
}
