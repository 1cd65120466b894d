/*
 * Straight line with params[0] as the intercept and params[1] as the slope; a=1, b=2, x=3 gives 7.
 */
package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.lma.LMAFunction;

public class StraightLine extends LMAFunction {

    @Override
    public double computeY(double x, double[] params) {
        return params[0] + params[1] * x;
    }

    @Override
    public String toString() {
        return "z = a + bx";
    }
}
