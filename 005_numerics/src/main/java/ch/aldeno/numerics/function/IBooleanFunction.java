/*
 * Tests a condition on one double value, yielding true or false.
 */
package ch.aldeno.numerics.function;

public interface IBooleanFunction {
	
	boolean evaluate(double x);

}
