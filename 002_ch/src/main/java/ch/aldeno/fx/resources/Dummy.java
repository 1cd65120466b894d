/*
 * Declares an empty public class named Dummy in the resources package, with no members.
 */
package ch.aldeno.fx.resources;

public class Dummy {

}
