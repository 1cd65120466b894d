/*
 * Fits z as separate cubic polynomials in x and y sharing one constant term, with seven parameters
 * and no mixed x·y terms.
 */
package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.lma.LMAMultiDimFunction;

public class SimplifiedCubic extends LMAMultiDimFunction {

    public SimplifiedCubic() {
        super(1e-10);
    }

    /**
     * @param x the x values
     * @param params the parameters
     * @return the y values
     */
    @Override
    public double computeY(double[] x, double[] params) {
        // Math.pow with exponent 1 returns its argument, so these are plain linear terms.
        return params[0] + params[1]*Math.pow(x[0],1) + params[2]*Math.pow(x[1],1)
                         + params[3]*Math.pow(x[0],2) + params[4]*Math.pow(x[1],2)
                         + params[5]*Math.pow(x[0],3) + params[6]*Math.pow(x[1],3);
    }

    @Override
    public String toString() {
        return "z = a + bx + cy + dx\u00b2 + ey\u00b2 + fx\u00b3 + gy\u00b3";
    }
}
