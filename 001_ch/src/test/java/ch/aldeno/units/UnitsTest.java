/*
 * Tests unit conversions, the text encoding of units and its decoding, choice lists of units for
 * one quantity, and UnitValue. A UnitValue keeps a base value while its display unit changes. Each
 * expected figure is a standard conversion factor.
 */
package ch.aldeno.units;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

import org.junit.jupiter.api.Test;

/**
 * Unit conversions, encoding, choice lists and unit values.
 */
class UnitsTest {

    @Test
    void convertsBetweenUnits() {
        // 1 mbar = 100 Pa, and 1 ft = 0.3048 m.
        assertEquals(100, UnitHelper.mbar2pa(1), 1e-9);
        assertEquals(0.3048, UnitHelper.foot2meter(1), 1e-12);
        // A knot is 1852 m per hour, so 1 kn = 1852 / 3600 m/s.
        assertEquals(1852.0 / 3600, UnitHelper.knt2mps(1), 1e-12);
        assertEquals(1000, UnitHelper.convFrTo(SI.KILOGRAM, SI.GRAM, 1), 1e-9);
        assertEquals(8.8507458, UnitHelper.Nm2inlbs(1), 1e-6);
        // This is the inverse of the line before: 8.8507458 in·lb is 1 N·m.
        assertEquals(1, UnitHelper.inlbs2Nm(8.8507458), 1e-6);
    }

    @Test
    void encodedUnitsDecodeToTheSameUnit() throws Exception {
        assertEquals("SI.KILOMETRE", UnitHelper.encode(CustomSI.KILO_METER));
        // Encoding and then decoding must give back an equal unit, both for custom units and for
        // library units.
        assertEquals(CustomSI.FLIGHT_LEVEL, UnitHelper.decode(UnitHelper.encode(CustomSI.FLIGHT_LEVEL)));
        assertEquals(NonSI.FOOT, UnitHelper.decode(UnitHelper.encode(NonSI.FOOT)));
        // A decoded field-style text gives back the library's own SECOND instance, not an equal
        // copy.
        assertSame(SI.SECOND, UnitHelper.decode("Time,sec,sec"));
    }

    @Test
    void choiceListsHoldUnitsOfOneQuantity() {
        assertTrue(Arrays.asList(UnitHelper.findList(SI.METER)).contains(CustomSI.KILO_METER));
        assertTrue(Arrays.asList(UnitPref.angularVelocity()).contains(CustomSI.DEGREE_PER_SECOND));
        // 1 degree per second is π / 180 radians per second.
        assertEquals(Math.PI / 180, CustomSI.DEGREE_PER_SECOND.getConverterTo(CustomSI.RADIAN_PER_SECOND).convert(1), 1e-12);
    }

    @Test
    void unitValuesKeepTheBaseValue() {
        UnitValue v = new UnitValue(1000, CustomSI.MBAR);
        // 1000 mbar is kept as a base value of 100,000 Pa.
        assertEquals(100000, v.getBaseValue(), 1e-9);
        // The detailed text shows the value with grouping in its unit's symbol, then the base
        // value in pascals.
        assertEquals("1,000 hPa (100,000 Pa)", v.toStringDetailed());
        v.setUnit(SI.PASCAL);
        // Switching the unit keeps the base value, so the shown value becomes 100,000 Pa.
        assertEquals(100000, v.getUnitValue(), 1e-9);
        assertEquals("3 m", UnitHelper.formatUnitShort(SI.METER, 3));
    }
}
