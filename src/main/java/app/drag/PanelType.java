/*
 * Identifies the three panels: desktop, app drawer and search.
 */
package app.drag;

public enum PanelType {
    DESKTOP,
    DRAWER,
    SEARCH;
}
