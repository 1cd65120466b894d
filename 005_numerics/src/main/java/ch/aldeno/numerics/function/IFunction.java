/*
 * Evaluates a function of a declared number of double arguments.
 */
package ch.aldeno.numerics.function;

public interface IFunction {

    int getParameterCount();
    double evaluate(double... values);

}
