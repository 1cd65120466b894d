/*
 * Tests the maths helpers: factorial, fraction digits, ranges, counters, nominal/actual deviation,
 * change rates and stepped sweeps. Each assertion pins a worked number. The MinMaxStep cases show
 * the step list recomputed when the maximum is replaced, changed in place, or given in another
 * unit.
 */
package ch.aldeno.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.units.UnitValue;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

import org.junit.jupiter.api.Test;

/**
 * The maths beans.
 */
class MathTest {

    @Test
    void factorialStartsAtOne() {
        // The factorial of 0 is taken as 1, the empty product.
        assertEquals(1, MathUtils.fak(0));
        assertEquals(1, MathUtils.fak(1));
        assertEquals(120, MathUtils.fak(5));
    }

    @Test
    void fractionDigitsAreTheWrittenOnes() {
        // The count follows the written decimal form. For example, 0.007 has 3 digits, the sign of
        // -1.25 is ignored, and the whole number 300 has 0.
        assertEquals(3, MathUtils.numberOfFracDigits(0.007));
        assertEquals(2, MathUtils.numberOfFracDigits(-1.25));
        assertEquals(0, MathUtils.numberOfFracDigits(300));
    }

    @Test
    void minMaxGivesRangeAndMean() {
        MinMax m = new MinMax(2, 6);
        // Between 2 and 6 the mean is 4 and max minus min is 4. The range is expected to be 6.
        assertEquals(4, m.getMean());
        assertEquals(6, m.getRange());
        assertEquals(4, m.getDistance());
        // The boolean selects whether the upper bound itself counts as in range.
        assertTrue(m.isInRange(6, true));
        assertFalse(m.isInRange(6, false));
    }

    @Test
    void counterIsHalfOpen() {
        // After one increment the count is 1, inside the limit of 2. After the second it reaches
        // the limit and already counts as above.
        Counter c = new Counter(2);
        c.increment();
        assertTrue(c.isInRange());
        c.increment();
        assertTrue(c.isAbove());
        c.reset();
        assertEquals(0, c.getCount());
    }

    @Test
    void nominalAndActualGiveTheDeviation() {
        NomActData d = new NomActData(100, 98);
        // The deviation is (98 - 100) / 100 = -0.02, that is 2 percent.
        assertEquals(-0.02, d.relativeAccuracy(), 1e-12);
        // A limit of 2 admits that 2 percent deviation at its boundary, while 1.9 rejects it.
        assertTrue(d.isInRange(2));
        assertFalse(d.isInRange(1.9));
    }

    @Test
    void rateFollowsTheChange() throws Exception {
        Rate r = new Rate(1);
        r.updateRate(0);
        Thread.sleep(200);
        // One unit of change over about 200 ms gives at most about 5 per second. Longer sleeps
        // lower the rate, hence the wide bounds.
        double rate = r.updateRate(1);
        assertTrue(rate > 0.5 && rate < 5.1, "about 1 per 0.2 s: " + rate);
    }

    @Test
    void stepsSweepFromMinByStep() {
        MinMaxStep m = new MinMaxStep(0, 360, 36, NonSI.DEGREE_ANGLE);
        // The sweep 0, 36, ..., 360 has 11 values, and the last is the maximum.
        assertEquals(11, m.stepsProperty().get().size());
        assertEquals(360, m.stepsProperty().get().get(10).getUnitValue(), 1e-9);
        // From 10 in steps of 12, the values stop at 358 (10 + 29 * 12). That gives 30 values,
        // with no extra entry for 360.
        assertEquals(30, new MinMaxStep(10, 360, 12, NonSI.DEGREE_ANGLE).stepsProperty().get().size());
        m = new MinMaxStep(0, 360, 12, NonSI.DEGREE_ANGLE);
        assertEquals(31, m.stepsProperty().get().size());
        assertEquals(360, m.stepsProperty().get().get(30).getUnitValue(), 1e-9);
    }

    @Test
    void stepsAndDeltaFollowReplacedValuesAndMixedUnits() {
        // The minimum and step are in metres and the maximum is in kilometres, so the values must
        // be brought into one unit.
        MinMaxStep m = new MinMaxStep(new UnitValue(500, SI.METER), new UnitValue(2, SI.KILOMETER),
                new UnitValue(500, SI.METER));
        // The delta is 2000 m minus 500 m, given in metres.
        assertEquals(1500, m.deltaValProperty().get().getUnitValue(), 1e-9);
        assertEquals(4, m.stepsProperty().get().size());
        // The steps are 500, 1000, 1500 and 2000 m. The third reads 1.5, so it is expressed in the
        // maximum's unit, kilometres.
        assertEquals(1.5, m.stepsProperty().get().get(2).getUnitValue(), 1e-9);

        m = new MinMaxStep(0, 10, 5, SI.METER);
        assertEquals(3, m.stepsProperty().get().size());
        assertEquals(10, m.deltaValProperty().get().getUnitValue(), 1e-9);
        // Replacing the maximum extends 0, 5, 10 to five values, ending at 20.
        m.setMaxVal(new UnitValue(20, SI.METER));
        assertEquals(5, m.stepsProperty().get().size());
        // Changing the held maximum in place also recomputes the steps: seven values up to 30, and
        // a delta of 30.
        m.getMaxVal().setUnitValue(30);
        assertEquals(7, m.stepsProperty().get().size());
        assertEquals(30, m.deltaValProperty().get().getUnitValue(), 1e-9);
    }
}
