/*
 * Checks the linear Gauss solver, the Newton solver with its Jacobian and norm, the scalar
 * TangentSolver and Border searches, straight-line and polynomial least squares, and
 * Levenberg-Marquardt fits of a plane model and a sine. Each case has a root or fit that can be
 * checked by hand, or data generated from known parameters.
 */
package ch.aldeno.numerics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.function.IXYFunction;
import ch.aldeno.numerics.function.Polynom;
import ch.aldeno.numerics.function.StraightLine;
import ch.aldeno.numerics.lma.LMA;
import ch.aldeno.numerics.lma.LMAFunction;
import ch.aldeno.numerics.lma.impl.MultiDimExampleFit;
import ch.aldeno.numerics.solver.Border;
import ch.aldeno.numerics.solver.Gauss;
import ch.aldeno.numerics.solver.Jacoby;
import ch.aldeno.numerics.solver.Newton;
import ch.aldeno.numerics.solver.TangentSolver;

import java.util.function.DoubleUnaryOperator;

import org.junit.jupiter.api.Test;

/**
 * Linear and nonlinear solvers, roots, borders and fits.
 */
class SolverTest {

    @Test
    void gaussSolvesALinearSystem() throws Exception {
        IMatrix a = new DblMatrix(new double[][] { { 2, 1 }, { 1, 3 } }, 2, 2);
        // 2x + y = 3 and x + 3y = 5 give x = 0.8 and y = 1.4, since 1.6 + 1.4 = 3 and 0.8 + 4.2 =
        // 5.
        IVector x = Gauss.solve(a, new DblVector(3, 5));
        assertEquals(0.8, x.get(0), 1e-12);
        assertEquals(1.4, x.get(1), 1e-12);
    }

    @Test
    void newtonFindsTheRootOfASystem() throws Exception {
        assertEquals(5.0, Newton.norm(new DblVector(3, 4)), 1e-12);
        // sqrt(9 + 16) = 5, whatever the order of the components.
        assertEquals(5.0, Newton.norm(new DblVector(4, 3)), 1e-12);
        // x0^2 + x1^2 = 2, x0 + x1 = 0
        ch.aldeno.numerics.function.IXFunction f = v -> new DblVector(v.get(0) * v.get(0) + v.get(1) * v.get(1) - 2,
                v.get(0) + v.get(1));
        IMatrix j = Jacoby.compute(f, new DblVector(1, 1), f.evaluate(new DblVector(1, 1)), new DblVector(1e-6, 1e-6));
        // d(x0^2 + x1^2)/dx0 = 2 * x0 = 2 at (1,1); it is found from differences with step 1e-6,
        // hence the 1e-4 tolerance.
        assertEquals(2, j.get(0, 0), 1e-4);
        // the root is left in x; the residual is returned
        DblVector x = new DblVector(2, -0.5);
        IVector residual = Newton.solve(f, x, new DblVector(1e-6, 1e-6));
        assertEquals(1, x.get(0), 1e-6);
        assertEquals(-1, x.get(1), 1e-6);
        assertEquals(0, Newton.norm(residual), 1e-6);
    }

    private static IXYFunction from0To10(DoubleUnaryOperator f) {
        // Gives a lambda the 0..10 domain that the scalar solvers read through getMin and getMax.
        return new IXYFunction() {
            @Override
            public double evaluate(double x) {
                return f.applyAsDouble(x);
            }

            @Override
            public double getMax() {
                return 10;
            }

            @Override
            public double getMin() {
                return 0;
            }
        };
    }

    @Test
    void scalarRootsAndBorders() throws Exception {
        IXYFunction f = from0To10(x -> x * x - 2);
        // Tangent steps from 1 reach sqrt 2, the root of x^2 - 2.
        assertEquals(Math.sqrt(2), TangentSolver.solve(f, 1), 1e-4);
        IXYFunction undefinedAtRoot = from0To10(x -> x < 3 ? x - 5 : Double.NaN);
        // The root at 5 lies where f is NaN, so the solver throws.
        assertThrows(NumericsException.class, () -> TangentSolver.solve(undefinedAtRoot, 1));
        // The predicate turns false at sqrt 2, and the answer lands within 1e-4 even though the
        // range steps by 1.
        assertEquals(Math.sqrt(2), Border.solve(new Range(0, 10, 10), x -> x * x < 2), 1e-4);
    }

    @Test
    void fitsFindLinesAndPolynomials() {
        // The points lie on y = 1 + 2x, so A is the intercept and B the slope.
        StraightLine line = StraightLine.fitLine(new DblVector(0, 1, 2, 3), new DblVector(1, 3, 5, 7));
        assertEquals(1, line.getA(), 1e-12);
        assertEquals(2, line.getB(), 1e-12);

        double[] xs = { -2, -1, -0.5, 0.5, 1, 2 };
        double[] ys = new double[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ys[i] = xs[i] * xs[i] + Math.pow(xs[i], 4);
        }
        // A degree-4 fit restricted to even powers; the coefficients by power, 0 + 0x + x^2 + 0x^3
        // + x^4, are the data's own function.
        Polynom even = Polynom.fitPolynom(new DblVector(xs), new DblVector(ys), 4, true, true);
        assertArrayEquals(new double[] { 0, 0, 1, 0, 1 }, even.coefficient, 1e-9);
        Polynom cubic = Polynom.fitPolynom(new DblVector(xs), new DblVector(ys), 4);
        // Without restrictions, the degree-4 fit still passes through the data.
        assertEquals(ys[0], cubic.evaluate(xs[0]), 1e-9);
    }

    @Test
    void levenbergMarquardtFitsModels() throws Exception {
        LMA plane = new LMA(new MultiDimExampleFit.MultiDimExampleFunction(), new double[] { 1, 1, 1 },
                new double[] { 0, 5, 7, 9, 12 }, new double[][] { { 2, 6 }, { 10, 2 }, { 20, 4 }, { 30, 7 }, { 40, 6 } });
        plane.fit();
        // These are the expected results of the fit from the start (1,1,1); chi2 is the sum of
        // squared residuals at the result.
        assertArrayEquals(new double[] { 0.3192787, -0.5376558, 2.7749934 }, plane.getParameters(), 1e-6);
        assertEquals(0.3176876, plane.getChi2(), 1e-6);

        LMAFunction sin = new LMAFunction() {
            @Override
            public double computeY(double x, double[] a) {
                return a[0] * Math.sin(x / a[1]);
            }
        };
        double[] x = { 0.0, 0.1, 0.2, 0.3, 0.5, 0.7 };
        // The y data are generated from (2.2, 0.4), so the fit from (2, 0.45) must recover them
        // within 1e-6. This goes through the one-variable constructor and its numeric derivatives.
        LMA wave = new LMA(sin, new double[] { 2, 0.45 }, sin.generateData(x, new double[] { 2.2, 0.4 }), x);
        wave.fit();
        assertArrayEquals(new double[] { 2.2, 0.4 }, wave.getParameters(), 1e-6);
    }
}
