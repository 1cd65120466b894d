/*
 * Fits a one-dimensional natural cubic spline that takes the fit parameters as its values at the x
 * support points.
 */
package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.dn.LinAlg;
import ch.aldeno.numerics.lma.LMAFunction;

public class SplineFit extends LMAFunction {
    /**
     * Stays null after the no-argument constructor until setXSupportPoints is called, and computeY
     * needs it set.
     */
    private double[] xSupportPoints;

    public SplineFit() {

    }

    public SplineFit(double[] xSupportPoints) {
        this.xSupportPoints = xSupportPoints;
    }

    @Override
    public double computeY(double x, double[] params) {
        // Every call rebuilds the spline coefficients.
        DblVector vx = new DblVector(xSupportPoints);
        DblVector va = new DblVector(params);
        IVector vs = LinAlg.naturalSpline(vx, va);
        return LinAlg.interpolateSpline(vx, va, vs, x, 0);
    }

    public double[] getXSupportPoints() {
        return xSupportPoints;
    }

    public void setXSupportPoints(double[] xSupportPoints) {
        this.xSupportPoints = xSupportPoints;
    }
}
