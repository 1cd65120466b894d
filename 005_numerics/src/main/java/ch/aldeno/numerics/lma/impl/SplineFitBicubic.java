/*
 * Fits a surface by treating the parameters as z values on a grid of x and y support points and
 * evaluating a bicubic spline through them. Repeated computeY calls with equal parameters reuse a
 * cached spline: findSpline scans a short list of built splines, keyed by a copy of the
 * parameters, and builds a new one through createEntry only when none matches. computeY turns
 * build failures into NaN, and cleanup empties the cache.
 */
package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.dn.BicubicSplineFunc;
import ch.aldeno.numerics.dn.BicubicSplineHelper;
import ch.aldeno.numerics.lma.LMAMultiDimFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplineFitBicubic extends LMAMultiDimFunction {
    private static final Logger log = LoggerFactory.getLogger(SplineFitBicubic.class);

    // size at which the oldest cached splines are dropped
    private static final int MAX_CACHED_SPLINES = 40;
    private boolean extrapolate;
    private final double[] xSupportPoints;
    private final double[] ySupportPoints;
    /**
     * Ordered oldest to newest, since new entries are appended at the end.
     */
    private final List<entry> cachedEntries = new ArrayList<entry>(MAX_CACHED_SPLINES);

    /**
     * @param xSupportPoints has to be strict monotone rising
     * @param ySupportPoints has to be strict monotone rising
     * @param deltaForPartialDerivatives step used for the numerical partial derivatives
     * @param extrapolate whether the spline extrapolates outside the support points
     */
    public SplineFitBicubic(double[] xSupportPoints, double[] ySupportPoints, double deltaForPartialDerivatives, boolean extrapolate) {
        super(deltaForPartialDerivatives);
        this.xSupportPoints = xSupportPoints;
        this.ySupportPoints = ySupportPoints;
        this.extrapolate = extrapolate;
    }

    /**
     * Flattens params row by row into z[i][j] = params[i*yLen + j]; with 3 y points, z[1][2] comes
     * from params[5], so params needs at least xLen*yLen values.
     */
    private entry createEntry(double[] params) throws NumericsException {
        int xLen = xSupportPoints.length;
        int yLen = ySupportPoints.length;
        double[][] z = new double[xLen][yLen];
        for(int i=0;i<xLen;i++)
            for(int j=0;j<yLen;j++)
                z[i][j] = params[i*yLen + j];

        return new entry(BicubicSplineHelper.computeSpline(xSupportPoints, ySupportPoints, z, extrapolate), params);
    }

    public BicubicSplineFunc findSpline(double[] params) throws NumericsException {
        // search newest entries first
        for(int i=cachedEntries.size()-1;i>=0;i--) {
            entry e = cachedEntries.get(i);
            // Matches by value, not by array identity.
            if (Arrays.equals(e.array, params))
                return e.spline;
        }
        entry e = createEntry(params);
        cachedEntries.add(e);
        // When the list reaches 40, the 19 oldest entries are removed, so adding the 40th entry
        // leaves 21.
        if (cachedEntries.size() >= MAX_CACHED_SPLINES)
            cachedEntries.subList(0, 19).clear();
        return e.spline;
    }

    /**
     * @param x the x values
     * @param params the parameters, laid out as z[x][y]
     * @return the interpolated z value
     */
    @Override
    public double computeY(double[] x, double[] params) {
        try {
            BicubicSplineFunc spline = findSpline(params);
            return spline.computeZ(x[0], x[1]);
        } catch (NumericsException e) {
            log.error("Cannot compute bicubic spline", e);
            // NaN reports the failure without throwing, since computeY declares no checked
            // exception.
            return Double.NaN;
        }
    }

    public void cleanup() {
        log.info("Removing {} cached spline entires", cachedEntries.size());
        cachedEntries.clear();
        // This only requests a collection, and the JVM may ignore it.
        Runtime.getRuntime().gc();
    }

    public boolean isExtrapolate() {
        return extrapolate;
    }

    public void setExtrapolate(boolean extrapolate) {
        // Cached splines keep the flag they were built with until cleanup clears them.
        this.extrapolate = extrapolate;
    }

    public double[] getXSupportPoints() {
        return xSupportPoints;
    }

    public double[] getYSupportPoints() {
        return ySupportPoints;
    }

    private class entry {
        public BicubicSplineFunc spline;
        public double[] array;

        entry(BicubicSplineFunc spline, double[] array) {
            this.spline = spline;
            // Copying the key keeps later changes to the caller's array from altering cached
            // lookups.
            this.array = Arrays.copyOf(array, array.length);
        }
    }
}
