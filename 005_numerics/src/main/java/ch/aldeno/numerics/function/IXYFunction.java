/*
 * A function of x that may throw, with reported minimum and maximum.
 */
package ch.aldeno.numerics.function;

public interface IXYFunction {

	double evaluate(double x) throws Exception;

	double getMax();

	double getMin();

}
