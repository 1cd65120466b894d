package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.interpolation.BilinearInterpolation;
import ch.aldeno.numerics.lma.LMAMultiDimFunction;

public class BilinearFit extends LMAMultiDimFunction {
    private final double[] xs, ys;

    /**
     * @param xSupportPoints has to be strict monotone rising
     * @param ySupportPoints has to be strict monotone rising
     * @param deltaForPartialDerivatives step used for the numerical partial derivatives
     */
    public BilinearFit(double[] xSupportPoints, double[] ySupportPoints, double deltaForPartialDerivatives) {
        super(deltaForPartialDerivatives);
        // The support arrays are kept by reference, not copied, so changing them later changes the
        // fitted surface.
        this.xs = xSupportPoints;
        this.ys = ySupportPoints;
    }

    /**
     * @param x the x values
     * @param params the parameters
     * @return the interpolated z value
     */
    @Override
    public double computeY(double[] x, double[] params) {
        // A new interpolation is built from the support points and params on every call; nothing
        // is cached between evaluations.
        BilinearInterpolation interpolation = new BilinearInterpolation(xs, ys, params);
        // Only x[0] and x[1] are read.
        return interpolation.interpolate(x[0], x[1]);
    }

    public double[] getXs() {
        return xs;
    }

    public double[] getYs() {
        return ys;
    }
}
