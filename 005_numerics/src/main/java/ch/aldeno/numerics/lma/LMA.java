package ch.aldeno.numerics.lma;

import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.solver.Gauss;

import java.util.Arrays;

/**
 * Levenberg-Marquardt fit of a model's parameters to data points: each step solves
 * (alpha + lambda diag alpha) delta = beta with alpha = J^T J and beta = J^T (y - f), takes it and
 * lowers lambda when chi2 falls, else raises lambda.
 */
public class LMA {

    /** steps tried at most */
    private static final int MAX_ITERATIONS = 200;

    /** a relative change of chi2 below this ends the fit */
    private static final double MIN_RELATIVE_CHANGE = 1e-12;

    /** the step of the numeric derivatives of a one-variable model */
    private static final double DELTA = 1e-6;

    private final LMAMultiDimFunction function;
    private final double[] parameters;
    private final double[] yDataPoints;
    private final double[][] xDataPoints;
    private double lambda = 0.001;
    private double chi2;
    private int iterationCount;

    public LMA(final LMAFunction function, final double[] params, final double[] y, final double[] x) {
        this(new LMAMultiDimFunction(DELTA) {
            @Override
            public double computeY(double[] xi, double[] a) {
                return function.computeY(xi[0], a);
            }
        }, params, y, column(x));
    }

    public LMA(final LMAMultiDimFunction function, final double[] params, final double[] y, final double[][] x) {
        this.function = function;
        this.parameters = params.clone();
        this.yDataPoints = y;
        this.xDataPoints = x;
        this.chi2 = chi2(parameters);
    }

    private static double[][] column(double[] x) {
        double[][] c = new double[x.length][];
        for (int i = 0; i < x.length; i++) {
            c[i] = new double[] { x[i] };
        }
        return c;
    }

    private double chi2(double[] a) {
        double sum = 0;
        for (int i = 0; i < yDataPoints.length; i++) {
            double d = yDataPoints[i] - function.computeY(xDataPoints[i], a);
            sum += d * d;
        }
        return sum;
    }

    public void fit() throws NumericsException {
        final int n = parameters.length;
        iterationCount = 0;
        chi2 = chi2(parameters);
        // alpha and beta depend on the parameters alone, so they are summed again only after a
        // step was taken; a rejected step retries the same sums with a larger lambda.
        double[][] alpha = null;
        double[] beta = null;
        while (iterationCount < MAX_ITERATIONS) {
            iterationCount++;
            if (alpha == null) {
                alpha = new double[n][n];
                beta = new double[n];
                double[] derivatives = new double[n];
                for (int i = 0; i < yDataPoints.length; i++) {
                    double residual = yDataPoints[i] - function.computeY(xDataPoints[i], parameters);
                    for (int k = 0; k < n; k++) {
                        derivatives[k] = function.getPartialDerivate(xDataPoints[i], parameters, k);
                    }
                    for (int k = 0; k < n; k++) {
                        beta[k] += derivatives[k] * residual;
                        for (int l = 0; l < n; l++) {
                            alpha[k][l] += derivatives[k] * derivatives[l];
                        }
                    }
                }
            }
            // Gauss works in place, so it gets copies.
            double[][] damped = new double[n][];
            for (int k = 0; k < n; k++) {
                damped[k] = alpha[k].clone();
                damped[k][k] *= 1 + lambda;
            }
            IVector delta = Gauss.solve(new DblMatrix(damped, n, n), new DblVector(beta.clone()));
            double[] next = parameters.clone();
            for (int k = 0; k < n; k++) {
                next[k] += delta.get(k);
            }
            double nextChi2 = chi2(next);
            double change = Math.abs(chi2 - nextChi2);
            if (nextChi2 < chi2) {
                System.arraycopy(next, 0, parameters, 0, n);
                chi2 = nextChi2;
                lambda /= 10;
                alpha = null;
            } else {
                lambda *= 10;
            }
            if (Double.isNaN(nextChi2) || change <= MIN_RELATIVE_CHANGE * chi2 || chi2 == 0) {
                break;
            }
        }
    }

    public void prettyPrint(String title) {
        System.out.println(title + ": " + Arrays.toString(parameters) + ", chi2 = " + chi2 + ", iterations = "
                + iterationCount);
    }

    /**
     * Prints the data minus the model at each point.
     */
    public void prettyPrintDelta() {
        double[] model = function.generateData(xDataPoints, parameters);
        double[] delta = new double[model.length];
        for (int i = 0; i < model.length; i++) {
            delta[i] = yDataPoints[i] - model[i];
        }
        System.out.println("delta: " + Arrays.toString(delta));
    }

    public double[] getParameters() {
        return parameters;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public double getChi2() {
        return chi2;
    }

    public double[] getYDataPoints() {
        return yDataPoints;
    }

    public double[][] getXDataPoints() {
        return xDataPoints;
    }

    public LMAMultiDimFunction getFunction() {
        return function;
    }
}
