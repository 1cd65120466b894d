/*
 * Parses tables from text, evaluates them, and checks the results against hand-computed values: a
 * one-dimensional table under spline and then linear interpolation and after swapping axes, a
 * two-dimensional table built from bracketed sections and written back out, and a point list.
 */
package ch.aldeno.numerics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.numerics.table.InterpolationType;
import ch.aldeno.numerics.table.Table1D;
import ch.aldeno.numerics.table.Table2D;
import ch.aldeno.numerics.table.XYTable;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * Interpolation tables: evaluation, reading, flipping and writing.
 */
class TableTest {

    @Test
    void oneDimensionalTablesReadAndInterpolate() throws Exception {
        Table1D t = new Table1D();
        t.read(new BufferedReader(new StringReader("@ interpolationType = Spline\nx\ty\n0 0\n1 1\n2 4\n3 9\n")));
        assertEquals(InterpolationType.Spline, t.getInterpolationType());
        assertEquals("x", t.getLabelX());
        // The point x=2, y=4 is a knot, so the spline must return 4 exactly.
        assertEquals(4, t.evaluate(2), 1e-12);
        t.setInterpolationType(InterpolationType.Linear);
        // Linear between (1,1) and (2,4): 1 + 0.5·3 = 2.5.
        assertEquals(2.5, t.evaluate(1.5), 1e-12);

        t.flipXY();
        // Swapped points (1,1) and (4,2) put 2.5 halfway, giving 1.5.
        assertEquals(1.5, t.evaluate(2.5), 1e-12);
    }

    @Test
    void twoDimensionalTablesReadInterpolateAndWrite() throws Exception {
        Table2D t = new Table2D();
        t.read(new BufferedReader(new StringReader(
                "@ labelZ = height\n[0]\nx\ty\n0 2\n10 3\n\n[10]\nx\ty\n0 6\n10 7\n")));
        assertEquals("height", t.getLabelZ());
        assertEquals(2, t.size());
        // At x=5 the sections give 2.5 (z=0) and 6.5 (z=10), so halfway gives 4.5.
        assertEquals(4.5, t.evaluate(5, 5), 1e-12);

        StringWriter out = new StringWriter();
        t.writeDbFormat(new PrintWriter(out));
        assertTrue(out.toString().contains("10.000000\t10.000000\t7.000000"), out.toString());
    }

    @Test
    void xyTablesInterpolate() {
        XYTable t = new XYTable("t");
        t.add(0, 0);
        t.add(2, 4);
        // Slope 2 through (0,0) gives 3 at x=1.5.
        assertEquals(3, t.interpolateLinear(1.5), 1e-12);
    }
}
