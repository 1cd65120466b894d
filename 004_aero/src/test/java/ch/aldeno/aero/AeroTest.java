/*
 * Checks the standard atmosphere against reference values at sea level and at 11000 m. It then
 * checks the helpers that turn a measured pressure, temperature or density back into an altitude.
 * Most airspeed checks are round trips: a speed is turned into impact pressure, Mach or another
 * airspeed and back again. Several cases sit on both sides of Mach 1, where subsonic and
 * supersonic formulas meet. Temperature, air property and Reynolds number checks use fixed
 * expected figures.
 */
package ch.aldeno.aero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.aero.constants.Air;

import org.junit.jupiter.api.Test;

/**
 * The atmosphere, altitudes, airspeeds, temperatures, air properties and the calculation models.
 */
class AeroTest {

    /**
     * Sea-level static pressure, 101325 Pa as checked below, used as the static pressure for the
     * Mach round trips.
     */
    private static final double P0 = Atmo.SEALEVEL_PRESSURE;

    @Test
    void isaAtmosphere() {
        assertEquals(288.15, Atmo.temperature(0), 1e-9);
        assertEquals(101325, Atmo.pressure(0), 1e-6);
        assertEquals(1.225, Atmo.density(0), 5e-4);
        assertEquals(340.294, Atmo.speedOfSound(0), 5e-4);
        assertEquals(216.65, Atmo.temperature(11000), 1e-9);
        assertEquals(22632, Atmo.pressure(11000), 1);
        assertEquals(0.29708, Atmo.densityRatio(11000), 1e-5);
    }

    @Test
    void altitudesFromMeasuredValues() throws Exception {
        // With one argument the reference is standard sea-level pressure. With two, equal
        // pressures give 0 and a reference above the measured pressure gives a positive altitude.
        // 20000 Pa against 101325 Pa throws AtmoException.
        assertEquals(2000.0, AtmoHelper.pressureToPressureAltitude(79495.2), 0.05);
        assertEquals(0, AtmoHelper.pressureToPressureAltitude(100000, 100000), 1e-9);
        assertTrue(AtmoHelper.pressureToPressureAltitude(100000, 101325) > 0);
        assertThrows(AtmoException.class, () -> AtmoHelper.pressureToPressureAltitude(20000, 101325));
        assertEquals(3000, AtmoHelper.temperatureToTemperatureAltitude(Atmo.temperature(3000)), 1e-6);
        assertEquals(5000, AtmoHelper.densityToDensityAltitude(Atmo.density(5000)), 0.5);
    }

    @Test
    void machFromImpactPressureOnBothSidesOfMach1() {
        // Mach 1.0 and values just below and above it test the switch between the subsonic and
        // supersonic impact-pressure formulas.
        for (double mach : new double[] { 0.3, 0.99, 1.0, 1.01, 1.5, 2.0 }) {
            assertEquals(mach, AirspeedHelper.Mach(AirspeedHelper.qc(mach, P0), P0), 1e-9, "Mach " + mach);
        }
        // 9001 steps from Mach 1 to 10, each round-tripped through qc_supersonic at sea-level
        // pressure and at 22632 Pa, the pressure checked for 11000 m.
        for (int i = 1000; i <= 10000; i++) {
            double mach = i / 1000.0;
            assertEquals(mach, AirspeedHelper.Mach(AirspeedHelper.qc_supersonic(mach, P0), P0), 1e-6, "Mach " + mach);
            assertEquals(mach, AirspeedHelper.Mach(AirspeedHelper.qc_supersonic(mach, 22632), 22632), 1e-6, "Mach " + mach);
        }
        // A CAS equal to the sea-level speed of sound, and 600 above it, must both survive CAS2QC
        // then QC2CAS.
        assertEquals(Atmo.SEALEVEL_SPEEDOFSOUND, AirspeedHelper.QC2CAS(AirspeedHelper.CAS2QC(Atmo.SEALEVEL_SPEEDOFSOUND)), 1e-6);
        assertEquals(600, AirspeedHelper.QC2CAS(AirspeedHelper.CAS2QC(600)), 1e-6);
    }

    @Test
    void airspeedsConvertBelowAndAboveMach1() {
        double ps3 = Atmo.pressure(3000), t3 = Atmo.temperature(3000);
        assertEquals(115.543, AirspeedHelper.CAS2TAS(100, ps3, t3), 5e-4);
        assertEquals(0.35165, AirspeedHelper.CAS2Mach(100, 3000), 5e-6);
        assertEquals(100, AirspeedHelper.TAS2CAS(115.543, ps3, t3), 1e-3);
        // CAS2QC(100) is about 6258.4; dividing by 100 keeps the expected figure short.
        assertEquals(62.584, AirspeedHelper.CAS2QC(100) / 100, 5e-4);

        double ps11 = Atmo.pressure(11000), t11 = Atmo.temperature(11000);
        assertEquals(247.96, AirspeedHelper.TAS2CAS(400, ps11, t11), 0.005);
        // The expected Mach of about 1.79 shows that CAS 250 at 15000 m falls in the supersonic
        // case.
        assertEquals(1.7915, AirspeedHelper.CAS2Mach(250, 15000), 5e-5);
        assertEquals(528.6, AirspeedHelper.CAS2TAS(250, Atmo.pressure(15000), Atmo.temperature(15000)), 0.05);
        assertEquals(250, AirspeedHelper.TAS2CAS(AirspeedHelper.CAS2TAS(250, Atmo.pressure(15000), Atmo.temperature(15000)),
                Atmo.pressure(15000), Atmo.temperature(15000)), 1e-6);

        double eas = AirspeedHelper.TAS2EAS(200, ps11, t11);
        // EAS goes back to TAS using the air density at the same static pressure and temperature,
        // so the result must be 200 again.
        assertEquals(200, AirspeedHelper.EAS2TAS(eas, Air.density(t11, ps11)), 1e-9);
        // Mach 0.5 at a total temperature of 280 K: SAT 266.67 K, a = 327.36 m/s
        assertEquals(163.681, AirspeedHelper.TAS(0.5, 280, 1), 1e-3);
    }

    @Test
    void totalAndStaticTemperature() {
        // With the last two arguments 1, 288 / (1 + 0.2) = 240 and back; with the last argument 0,
        // TAT2SAT leaves 288 unchanged.
        assertEquals(240, TemperatureHelper.TAT2SAT(288, 1, 1), 1e-9);
        assertEquals(288, TemperatureHelper.SAT2TAT(240, 1, 1), 1e-9);
        assertEquals(288, TemperatureHelper.TAT2SAT(288, 1, 0), 1e-9);
    }

    @Test
    void airProperties() {
        assertEquals(1.225, Air.density(288.15, 101325), 5e-4);
        assertEquals(340.294, Air.speedOfSound(288.15), 5e-4);
        assertEquals(1.789e-5, Air.dynamicViscosity(288.15), 1e-8);
        // Kinematic viscosity is dynamic viscosity divided by the given density.
        assertEquals(Air.dynamicViscosity(288.15) / 1.225, Air.kinematicViscosity(288.15, 1.225), 1e-12);
        // The Reynolds number takes impact pressure for Mach 0.3 at sea level instead of a speed,
        // and derives the speed from it.
        double qc = AirspeedHelper.qc(0.3, 101325);
        double re = Air.reynoldsNumber(1, qc, 101325, 288.15);
        // 102.09 m/s over 1 m at sea level, where nu = 1.4607e-5 m2/s
        assertEquals(6.9889e6, re, 1e3);
    }
}
