/*
 * Names four placement values: Bottom, Center, Left and Right.
 */
package ch.aldeno.fx.app;

public enum DockingPos {

    Bottom, Center, Left, Right;

}
