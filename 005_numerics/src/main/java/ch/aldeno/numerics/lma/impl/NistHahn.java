/*
 * Models y as a cubic numerator (params[0..3]) over a cubic denominator (params[4..6]) whose
 * constant term is fixed at 1.
 */
package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.lma.LMAFunction;

public class NistHahn extends LMAFunction {

    @Override
    public double computeY(double x, double[] params) {
        double fa = params[0] + params[1] * x + params[2] * x*x + params[3] * x*x*x;
        double fb = 1.0 + params[4] * x + params[5] * x*x + params[6] * x*x*x;

        // A zero denominator yields an infinite or NaN value.
        return fa/fb;
    }

    @Override
    public String toString() {
        return "y = (a + b*x + c*x\u00b2 + d*x\u00b3) / (1.0 + e*x + f*x\u00b2 + g*x\u00b3)";
    }
}
