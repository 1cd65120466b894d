/*
 * Declares an empty public class named MouseRobot in the tab package, with no members.
 */
package ch.aldeno.fx.tab;

public class MouseRobot {

}
