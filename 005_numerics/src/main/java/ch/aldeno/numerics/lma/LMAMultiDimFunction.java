package ch.aldeno.numerics.lma;

/**
 * A model y = f(x; params) of several variables, fitted by LMA.
 */
public abstract class LMAMultiDimFunction {

    /** the step of the numeric partial derivatives */
    private final double delta;

    public LMAMultiDimFunction(double delta) {
        this.delta = delta;
    }

    public abstract double computeY(double[] x, double[] params);

    /**
     * The partial derivative of y by parameter k, by central differences; a model that knows it
     * overrides this.
     */
    public double getPartialDerivate(double[] x, double[] a, int k) {
        double[] p = a.clone();
        p[k] = a[k] + delta;
        double up = computeY(x, p);
        p[k] = a[k] - delta;
        double down = computeY(x, p);
        return (up - down) / (2 * delta);
    }

    /**
     * @return the model values at each point x[i]
     */
    public double[] generateData(double[][] x, double[] a) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            y[i] = computeY(x[i], a);
        }
        return y;
    }
}
