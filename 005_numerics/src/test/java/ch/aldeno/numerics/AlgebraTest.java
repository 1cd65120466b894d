/*
 * Checks the 3-D types (matrix inverse, cross-product matrix, hashing, rigid-body acceleration,
 * Euler-quaternion round trips) and XStream persistence of LstVector. It also checks the
 * n-dimensional LinAlg routines for inversion, cell lookup, and linear and spline interpolation.
 * Each case uses small inputs whose results can be worked by hand, mostly compared within 1e-12.
 */
package ch.aldeno.numerics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.numerics.d3.DblMatrix3;
import ch.aldeno.numerics.d3.Euler;
import ch.aldeno.numerics.d3.LinAlg3;
import ch.aldeno.numerics.d3.Motion;
import ch.aldeno.numerics.d3.Quaternion;
import ch.aldeno.numerics.d3.VectorLLA;
import ch.aldeno.numerics.d3.VectorPQR;
import ch.aldeno.numerics.d3.VectorXYZ;
import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.dn.LinAlg;
import ch.aldeno.numerics.dn.LstVector;
import ch.aldeno.numerics.dn.LstVectorConverter;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * 3-D and n-dimensional algebra, attitude, motion and interpolation.
 */
class AlgebraTest {

    @Test
    void matrices3Invert() {
        DblMatrix3 m = new DblMatrix3(new double[][] { { 2, 0, 0 }, { 0, 4, 0 }, { 0, 0, 8 } });
        // The matrix is diagonal, so the determinant is 2 * 4 * 8 = 64.
        assertEquals(64, LinAlg3.determinant(m));
        DblMatrix3 i = LinAlg3.multiply(m, LinAlg3.invert(m));
        // Exact equality works because the inverse entries 1/2, 1/4 and 1/8, and -1/2 for the
        // mirror below, are exact in binary.
        assertEquals(LinAlg3.identity(), i);
        DblMatrix3 mirror = new DblMatrix3(new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, -2 } });
        assertEquals(LinAlg3.identity(), LinAlg3.multiply(mirror, LinAlg3.invert(mirror)));
        // The matrix of (0,0,1) applied to (1,0,0) gives (0,0,1) x (1,0,0) = (0,1,0).
        VectorXYZ c = LinAlg3.multiply(LinAlg3.matrixForCrossProduct(new VectorXYZ(0, 0, 1)), new VectorXYZ(1, 0, 0));
        assertEquals(new VectorXYZ(0, 1, 0), c);
    }

    @Test
    void equalVectorsAreOneKey() {
        assertTrue(new HashSet<>(List.of(new VectorXYZ(1, 2, 3))).contains(new VectorXYZ(1, 2, 3)));
        assertTrue(new HashSet<>(List.of(new VectorLLA(47, 8, 400))).contains(new VectorLLA(47, 8, 400)));
        // Double.hashCode differs for 0.0 and -0.0, so this only holds if vectors with those zeros
        // still hash alike.
        assertEquals(new VectorXYZ(0, 0, 0).hashCode(), new VectorXYZ(-0.0, 0, 0).hashCode());
    }

    @Test
    void rotatingBodyPointsAccelerateToTheAxis() {
        VectorXYZ zero = new VectorXYZ(0, 0, 0);
        // With r = (1,0,0) and rate w = (0,0,1) the result is w x (w x r) = (-1,0,0), a pull
        // toward the axis.
        VectorXYZ a = Motion.acceleration(zero, zero, new VectorXYZ(1, 0, 0), zero, new VectorXYZ(0, 0, 1), zero);
        assertEquals(-1, a.getX(), 1e-12);
        assertEquals(0, a.getY(), 1e-12);
        // With only the last argument (0,0,2) set, the result is (0,0,2) x (1,0,0) = (0,2,0).
        VectorXYZ t = Motion.acceleration(zero, zero, new VectorXYZ(1, 0, 0), zero, zero, new VectorXYZ(0, 0, 2));
        assertEquals(2, t.getY(), 1e-12);
        // Adding the velocity (0,1,0) adds 2 w x v = (-2,0,0) to the -1 above, so x is -3.
        VectorXYZ c = Motion.acceleration(zero, zero, new VectorXYZ(1, 0, 0), new VectorXYZ(0, 1, 0),
                new VectorXYZ(0, 0, 1), zero);
        assertEquals(new VectorXYZ(-3, 0, 0), c);
    }

    @Test
    void eulerAnglesRoundTripThroughQuaternions() {
        // Angles away from a pitch of +-90 deg come back unchanged within 1e-12.
        Euler e = new Euler(0.3, -0.4, 1.2);
        Quaternion q = e.toQuaternion();
        assertEquals(1, q.getLength(), 1e-12);
        Euler back = q.toEuler();
        assertEquals(0.3, back.getPhi(), 1e-12);
        assertEquals(-0.4, back.getThe(), 1e-12);
        assertEquals(1.2, back.getPsi(), 1e-12);

        // a roll rate p turns phi as quaternionDot integrates it
        double dt = 1e-6;
        Quaternion level = new Euler(0, 0, 0).toQuaternion();
        Quaternion rate = Quaternion.quaternionDot(level, new VectorPQR(2, 0, 0));
        // One explicit step q + dt * qdot; the error from skipping normalisation is of order dt
        // squared, far below the 1e-9 tolerance.
        Quaternion next = new Quaternion(level.getQ1() + dt * rate.getQ1(), level.getQ2() + dt * rate.getQ2(),
                level.getQ3() + dt * rate.getQ3(), level.getQ4() + dt * rate.getQ4());
        assertEquals(2 * dt, next.toEuler().getPhi(), 1e-9);

        // at theta = +-90 deg the angles read back give the same rotation again
        for (double the : new double[] { 90, -90 }) {
            Quaternion vertical = new Euler(Math.toRadians(30), Math.toRadians(the), Math.toRadians(10)).toQuaternion();
            // Quaternions are compared instead of angles, since at this pitch the angles read back
            // need not be 30 and 10.
            Quaternion again = vertical.toEuler().toQuaternion();
            assertArrayEquals(new double[] { vertical.getQ1(), vertical.getQ2(), vertical.getQ3(), vertical.getQ4() },
                    new double[] { again.getQ1(), again.getQ2(), again.getQ3(), again.getQ4() }, 1e-12);
        }
    }

    @Test
    void vectorsKeepTheirValues() {
        LstVector v = LstVector.from(1, 2, 3);
        XStream x = new XStream();
        // XStream refuses types not allowed by default; ANY lets the test read back its own XML.
        x.addPermission(AnyTypePermission.ANY);
        // Registered before toXML, so LstVector is both written and read by its own converter.
        x.registerConverter(new LstVectorConverter(x.getMapper()));
        LstVector back = (LstVector) x.fromXML(x.toXML(v));
        assertEquals(List.of(1.0, 2.0, 3.0), back.toList());
        // The length is sqrt(1 + 4 + 9).
        assertEquals(Math.sqrt(14), new DblVector(1, 2, 3).length(), 1e-12);
    }

    @Test
    void matricesMultiplyTransposeAndInvert() throws Exception {
        IMatrix m = new DblMatrix(new double[][] { { 4, 7 }, { 2, 6 } }, 2, 2);
        IMatrix inv = LinAlg.invert(m);
        // det = 4 * 6 - 7 * 2 = 10, so the inverse is [[6, -7], [-2, 4]] / 10.
        double[][] expected = { { 0.6, -0.7 }, { -0.2, 0.4 } };
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                assertEquals(expected[i][j], inv.get(i, j), 1e-12);
            }
        }
        // Transposing moves m(0,1) = 7 to (1,0).
        assertEquals(7, LinAlg.transpose(m).get(1, 0));
        IMatrix id = LinAlg.multiply(m, inv);
        assertEquals(1, id.get(0, 0), 1e-12);
        assertEquals(0, id.get(0, 1), 1e-12);
        // Row 0 times (1,1) gives 4 + 7 = 11.
        assertEquals(11, LinAlg.multiply(m, new DblVector(1, 1)).get(0), 1e-12);
        // The second row is twice the first, so the determinant is 0 and inversion throws.
        assertThrows(NumericsException.class, () -> LinAlg.invert(new DblMatrix(new double[][] { { 1, 2 }, { 2, 4 } }, 2, 2)));
    }

    @Test
    void interpolationFindsTheCellInEitherDirection() {
        DblVector up = new DblVector(0, 1, 2, 3);
        DblVector down = new DblVector(3, 2, 1, 0);
        // 1.5 lies between indices 1 and 2 in both orders, so the lower index is 1 either way.
        assertEquals(1, LinAlg.locateLowerIndex(up, 1.5, 0));
        assertEquals(1, LinAlg.locateLowerIndex(down, 1.5, 0));
        // Outside the table the first or last cell is returned. 5 is above every value of down,
        // giving 0, and -1 is below every value, giving 2, the size minus 2.
        assertEquals(0, LinAlg.locateLowerIndex(down, 5, 0));
        assertEquals(2, LinAlg.locateLowerIndex(down, -1, 0));
        // In cell 1, x goes from 2 to 1 and y from 4 to 1; 1.5 is halfway, giving 2.5.
        assertEquals(2.5, LinAlg.interpolateLinear(down, new DblVector(9, 4, 1, 0), 1.5, 0), 1e-12);
        // Extrapolates past x = 4 along the cell's slope of -30: 0 - 30 = -30.
        assertEquals(-30, LinAlg.interpolateLinear(new DblVector(3, 4), new DblVector(30, 0), 5, 0), 1e-12);

        DblVector x = new DblVector(0, 1, 2, 3, 4);
        DblVector y = new DblVector(0, 1, 2, 3, 4);
        IVector s = LinAlg.naturalSpline(x, y);
        assertEquals(2.5, LinAlg.interpolateSpline(x, y, s, 2.5, 0), 1e-12);
        // Points on a line have zero second derivatives, so the spline is exact and s is all
        // zeros.
        assertArrayEquals(new double[] { 0, 0, 0, 0, 0 }, LinAlg.toArray(s), 1e-12);

        // a natural cubic spline, with x listed up and down
        DblVector xUp = new DblVector(0, 1, 2.5, 4, 6), yUp = new DblVector(1, 3, 2, 5, 4);
        DblVector xDown = new DblVector(6, 4, 2.5, 1, 0), yDown = new DblVector(4, 5, 2, 3, 1);
        assertEquals(2.2861168, LinAlg.interpolateSpline(xUp, yUp, LinAlg.naturalSpline(xUp, yUp), 0.5, 0), 1e-7);
        // Listing the same points in reverse gives the same spline value.
        assertEquals(2.2861168, LinAlg.interpolateSpline(xDown, yDown, LinAlg.naturalSpline(xDown, yDown), 0.5, 0), 1e-7);
    }
}
