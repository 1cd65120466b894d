package ch.aldeno.aero;

import ch.aldeno.aero.constants.Air;

public class TemperatureHelper
    {
    /**
     * Multiplies Mach^2 together with the recovery factor. It is the same 0.2 as in qc_subsonic.
     */
    private static final double FACTOR = (Air.GAMMA - 1) / 2;

    /**
     * convert total air temperature TAT to static air temperature SAT. (value
     * what we measure minus effect from compressibility)
     * 
     * @param TAT
     *            total air temperature in [K]
     * @param Mach
     *            mach number
     * @param recoveryFactor
     *            recoveryFactor
     */
    public static double TAT2SAT(double TAT, double Mach,
        double recoveryFactor)
        {
        // recoveryFactor*FACTOR*Mach^2
        double a = recoveryFactor * FACTOR * Math.pow(Mach, 2.0);

        // TAT = SAT*(1 + kappa_factor*Mach^2)
        // TAT = SAT + SAT*(kappa_factor*Mach^2)
        double sat = TAT / (1 + a);
        // Example: TAT 288 K at Mach 1 with recoveryFactor 1 gives SAT 240 K. A recoveryFactor of
        // 0 returns TAT unchanged.
        return (sat);
        }

    /**
     * Exact inverse of TAT2SAT.
     */
    public static double SAT2TAT(double SAT, double Mach, double recoveryFactor)
        {
        // recoveryFactor*FACTOR*Mach^2
        double a = recoveryFactor * FACTOR * Math.pow(Mach, 2.0);

        // TAT = SAT*(1 + kappa_factor*Mach^2)
        // TAT = SAT + SAT*(kappa_factor*Mach^2)
        double TAT = SAT * (1 + a);
        return (TAT);
        }
    }
