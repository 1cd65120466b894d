package ch.aldeno.numerics.lma;

/**
 * A model y = f(x; params) of one variable, fitted by LMA.
 */
public abstract class LMAFunction {

    public abstract double computeY(double x, double[] params);

    /**
     * @return the model values at each x
     */
    public double[] generateData(double[] x, double[] a) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            y[i] = computeY(x[i], a);
        }
        return y;
    }
}
