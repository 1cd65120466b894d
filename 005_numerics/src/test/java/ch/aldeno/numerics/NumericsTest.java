package ch.aldeno.numerics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.filter.Differentiation;
import ch.aldeno.numerics.filter.MovingAverage;
import ch.aldeno.numerics.filter.Outlier;
import ch.aldeno.numerics.filter.SavitzkyGolay11;
import ch.aldeno.numerics.filter.SavitzkyGolay33;
import ch.aldeno.numerics.filter.SavitzkyGolay5;
import ch.aldeno.numerics.filter.SavitzkyGolay9;
import ch.aldeno.numerics.filter.SavitzkyGolayDiff5;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Ranges, statistics, printing and filters.
 */
class NumericsTest {

    @Test
    void rangeStepsFromMinToMax() throws Exception {
        Range r = new Range(0, 10, 20);
        // 20 steps from 0 to 10 give 21 points 0.5 apart, the last at index 20; index 21 is past
        // the end and throws.
        assertEquals(21, r.getCount());
        assertEquals(0.5, r.getdX());
        assertEquals(10.0, r.getXi(20));
        assertThrows(NumericsException.class, () -> r.validateStep(21));
        // A step count of -5 gives 6 points, as 5 would.
        assertEquals(6, new Range(0, 10, -5).getCount());
    }

    @Test
    void statisticsOfASeriesAndOfAnXRange() {
        DblVector v = new DblVector(1, 2, 3, 4);
        StatisticsData d = Statistics.statisticsData(v);
        assertEquals(4, d.getCount());
        assertEquals(2.5, d.getMean());
        assertEquals(1, d.getMin());
        assertEquals(4, d.getMax());
        // The HTML must end in a single percent sign, not in the doubled form a format string uses
        // for a literal one.
        assertTrue(d.toHtmlString().endsWith("%") && !d.toHtmlString().endsWith("%%"), d.toHtmlString());

        DblVector xs = new DblVector(0, 1, 2, 3, 4);
        // Only points with x in the window count: none of 0..4 lie in 10..20, while 1 and 2 lie in
        // 0.5..2.5.
        assertEquals(0, Statistics.statisticsData(xs, 10, 20, v).getCount());
        assertEquals(2, Statistics.statisticsData(xs, 0.5, 2.5, new DblVector(0, 1, 2, 3, 4)).getCount());
        assertEquals(4, Statistics.minMaxData(v).getMax());
    }

    @Test
    void matricesPrintRowByRow() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrettyPrintHelper.prettyPrint("M", new DblMatrix(new double[][] { { 1, 2 }, { 3, 4 } }, 2, 2), out, "\n");
        String text = out.toString();
        // Row 1 appears before row 3 in the text, so rows print in order.
        assertTrue(text.contains("M") && text.indexOf('1') < text.indexOf('3'), text);
    }

    @Test
    void filtersSmoothAndDifferentiate() {
        double[] line = new double[40];
        double[] squares = new double[7];
        for (int i = 0; i < line.length; i++) {
            line[i] = 2 * i + 1;
        }
        for (int i = 0; i < squares.length; i++) {
            squares[i] = i * i;
        }
        DblVector l = new DblVector(line);
        // At index 10 the line is 21; the 5-point filter is exact on a line, and the longer
        // filters get looser tolerances.
        assertEquals(21, new SavitzkyGolay5().filter(l, 10), 1e-9);
        assertEquals(21, new SavitzkyGolay9().filter(l, 10), 0.05);
        assertEquals(21, new SavitzkyGolay11().filter(l, 10), 0.05);
        assertEquals(41, new SavitzkyGolay33().filter(l, 20), 0.1);
        // Index 1 lacks two points on its left, so the 5-point filter returns NaN.
        assertTrue(Double.isNaN(new SavitzkyGolay5().filter(l, 1)));
        // The slope of 2i + 1 is 2.
        assertEquals(2, new SavitzkyGolayDiff5().filter(l, 10), 1e-9);
        // Two points on each side of index 2 give (1 + 3 + 5 + 7 + 9) / 5 = 5.
        assertEquals(5, new MovingAverage(2, 2).filter(l, 2), 1e-9);

        DblVector s = new DblVector(squares);
        Differentiation diff = new Differentiation();
        for (int i = 0; i < squares.length; i++) {
            // The derivative of i * i is 2i, matched at every index including both ends.
            assertEquals(2 * i, diff.filter(s, i), 1e-9, "index " + i);
        }
        // A series of only four points gives NaN at index 2.
        assertTrue(Double.isNaN(diff.filter(new DblVector(0, 1, 4, 9), 2)));

        DblVector spike = new DblVector(1, 1, 1, 1, 50, 1, 1, 1, 1);
        // The spike at index 4 becomes NaN with (4, 1), its neighbour at index 3 passes unchanged,
        // and (4, 3) keeps the spike.
        assertTrue(Double.isNaN(new Outlier(4, 1).filter(spike, 4)));
        assertEquals(1, new Outlier(4, 1).filter(spike, 3));
        assertFalse(Double.isNaN(new Outlier(4, 3).filter(spike, 4)));
    }
}
