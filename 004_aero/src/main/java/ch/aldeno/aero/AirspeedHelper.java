package ch.aldeno.aero;

import ch.aldeno.aero.constants.Air;
import ch.aldeno.math.MathUtils;
import ch.aldeno.numerics.function.IXYFunction;
import ch.aldeno.numerics.solver.TangentSolver;

public final class AirspeedHelper
    {
    /*
     * Functions names: <Src><Dst>
     * 
     * <Mach> ... Mach-Nr. <CAS> ... Computed Airspeed (CAS = Mach *
     * SPEED_OF_SOUND) <QC> ... Impact pressure (QC = qc) <qc> ... Impact
     * pressure (QC = qc) <TAS> . True Airspeed (TAS with air at altitude)
     * <EAS> .... Equivalent Airspeed
     */

    @Deprecated
    public static double CAS(double qc)
        {
        return QC2CAS(qc);
        }

    /**
     * CAS is always referred to ISA sea level. It is the Mach that qc would give at sea-level
     * pressure, times the sea-level speed of sound, whatever the actual altitude.
     */
    public static double QC2CAS(double qc)
        {
        double a = Atmo.SEALEVEL_SPEEDOFSOUND;
        double M = Mach(qc, Atmo.SEALEVEL_PRESSURE); // sea-level
        return (M * a);

        }

    /**
     * Inverse of QC2CAS. Example: cas equal to the sea-level speed of sound is Mach 1, which gives
     * about 0.893 * 101325 ≈ 90476 Pa.
     */
    public static double CAS2QC(double cas)
        {
        double a = Atmo.SEALEVEL_SPEEDOFSOUND;
        double M = cas / a;
        return qc(M, Atmo.SEALEVEL_PRESSURE); // sea-level
        }

    /**
     * The closed-form subsonic inverse is tried first and holds while its Mach is at most 1.
     * Beyond, or when MathUtils.isValid rejects it, the iterative supersonic inverse runs.
     */
    public static double Mach(double qc, double ps)
        {
        double ma = Ma_subsonic(qc, ps);
        if (MathUtils.isValid(ma) && ma <= 1.0)
            {
            return (ma);
            }
        return (Ma_supersonic(qc, ps));
        }

    public static double qc(double M, double ps)
        {
        // Mach exactly 1 takes the subsonic branch. Both formulas give ps*(1.2^3.5 - 1) there, so
        // the switch is continuous.
        if (M <= 1.0)
            {
            return (qc_subsonic(M, ps));
            }
        return (qc_supersonic(M, ps));

        }

    public static double qc_subsonic(double ma, double ps)
        {
        // Returns NaN rather than extrapolating, so callers must pick the branch from Mach first.
        if (ma > 1.0)
            {
            // Supersonic!
            return (Double.NaN);
            }
        double F1 = Air.GAMMA / (Air.GAMMA - 1);
        double F2 = (Air.GAMMA - 1) / 2;

        return (ps
                * (Math.pow((1 + ((F2 * (Math.pow(ma, 2.0)))) / 1), F1) - 1));

        }

    public static double qc_supersonic(double ma, double ps)
        {
        double F1 = Air.GAMMA / (Air.GAMMA - 1);

        double F6 = (Air.GAMMA + 1) / 2;
        double F7 = 2 * Air.GAMMA / (Air.GAMMA + 1);
        double F9 = -1 / (Air.GAMMA - 1);

        double ma2 = Math.pow(ma, 2.0);

        return (ps
                * (Math.pow((F6 * ma2), F1)
                        * Math.pow((1 + F7 * (ma2 - 1)), F9) - 1));
        }

    /**
     * Closed-form inverse of qc_subsonic: F1 and F2 are the reciprocals of its exponent 3.5 and
     * factor 0.2. It does not check for Mach > 1. With qc < 0 the radicand is negative and the
     * result is NaN.
     */
    public static double Ma_subsonic(double qc, double ps)
        {

        double F1 = (Air.GAMMA - 1) / Air.GAMMA;
        double F2 = 2 / (Air.GAMMA - 1);
        return (Math.sqrt(F2 * (Math.pow((qc / ps + 1),
                F1) - 1)));
        }

    /**
     * Inverted numerically by solving (qc_supersonic(ma) - qc) / ps = 0 for ma, starting from the
     * subsonic estimate. Any solver exception yields NaN.
     */
    public static double Ma_supersonic(double qc, double ps)
        {
        try
            {

            // from a given qc value for supersonic the approximation of
            // qc_supersonic gives this: (see qc_supersonic)
            // F5 = 5/6;
            // F6 = 12/10;
            // F7 = 7/6;
            // F9 = -5/2;
            //
            // qc = ps* ((F6*Ma^2)^F1*(1+F7*(Ma^2-1))^F9 -1)
            // 1+qc/ps = ((F6*Ma^2)^F1*(1+F7*(Ma^2-1))^F9)
            //

            double ma_sonic = Ma_subsonic(qc, ps);

            // Holds qc and ps as passed in. getMin/getMax give the solver the Mach range 1..100.
            class functionWrapper implements IXYFunction
                {
                protected double qc = 0;
                protected double ps = 0;

                public functionWrapper(double qc, double ps)
                    {
                    this.qc = qc;
                    this.ps = ps;
                    }

                @Override
                public double getMin()
                    {
                    return (1);
                    }

                @Override
                public double getMax()
                    {
                    return (100);
                    }

                @Override
                public double evaluate(double ma) throws Exception
                    {
                    // in units of ps, so that the solver's tolerance stays above rounding
                    return ((qc_supersonic(ma, ps) - qc) / ps);
                    }
                }
            // end-class

            ma_sonic = TangentSolver.solve(new functionWrapper(qc, ps),
                    ma_sonic);
            return (ma_sonic);
            }
        catch (Exception E)
            {
            // solver failure yields no result
            return (Double.NaN);
            }

        }

    /**
     * TAT is converted to SAT with the Mach from qc and ps before the speed of sound is taken. The
     * same Mach is used in both steps.
     */
    public static double TAS(double qc, double ps, double TAT,
            double recoveryFactor)
        {
        double mach = Mach(qc, ps);
        double sat = TemperatureHelper.TAT2SAT(TAT, mach, recoveryFactor);
        double a = Air.speedOfSound(sat);

        return (mach * a);

        }

    /**
     * Variant for a known static temperature, so no recovery correction is applied.
     */
    public static double TAS2(double qc, double ps, double SAT)
        {
        double mach = Mach(qc, ps);
        double a = Air.speedOfSound(SAT);
        return (mach * a);
        }

    public static double TAS(double mach, double TAT, double recoveryFactor)
        {
        double sat = TemperatureHelper.TAT2SAT(TAT, mach, recoveryFactor);
        double a = Air.speedOfSound(sat);
        return (mach * a);

        }

    /**
     * CAS gives qc at sea-level pressure. That same qc at static pressure ps gives the true Mach,
     * which is scaled by the speed of sound at T. Each Mach takes the branch of its own value.
     */
    public static double CAS2TAS(double CAS, double ps, double T)
        {
        double a = Air.speedOfSound(T);
        double qc = CAS2QC(CAS);
        double Mtas = Mach(qc, ps);

        return (Mtas * a);
        }

    /**
     * Reverse of CAS2TAS: qc comes from the true Mach at ps, then the Mach at sea-level pressure
     * is multiplied by the sea-level speed of sound.
     */
    public static double TAS2CAS(double TAS, double ps, double T)
        {
        double a = Air.speedOfSound(T);
        double Mtas = TAS / a;
        double qc = qc(Mtas, ps);

        return (QC2CAS(qc));
        }

    public static double TAS2EAS(double TAS, double ps, double T)
        {
        double density = Air.density(T, ps);
        double rho0 = Atmo.SEALEVEL_DENSITY;
        // Example: a density ratio of 0.25 gives EAS = TAS / 2.
        double eas = TAS * Math.sqrt(density / rho0);
        return (eas);
        }

    public static double TAS2EAS(double TAS, double density)
        {
        double rho0 = Atmo.SEALEVEL_DENSITY;
        double eas = TAS * Math.sqrt(density / rho0);
        return (eas);
        }

    public static double EAS2TAS(double EAS, double density)
        {
        double rho0 = Atmo.SEALEVEL_DENSITY;
        // Zero density divides by zero and gives an infinite or NaN result instead of an
        // exception.
        double tas = EAS / Math.sqrt(density / rho0);
        return (tas);
        }

    public static double CAS2Mach(double CAS, double Hp)
        {
        // An Hp outside Atmo's altitude range makes ps NaN.
        double ps = Atmo.pressure(Hp);

        // The qc of CAS at sea level, as Mach at the static pressure.
        return (Mach(CAS2QC(CAS), ps));
        }

    /**
     * @param args
     */
    public static void main(String[] args)
        {
        System.out.println(Atmo.SEALEVEL_PRESSURE);
        System.out.println(Atmo.SEALEVEL_TEMPERATURE);
        System.out.println(Atmo.SEALEVEL_DENSITY);
        System.out.println(Atmo.SEALEVEL_SPEEDOFSOUND);
        System.out.println();

        // Mach 1 is accepted here; Mach 2 returns NaN.
        System.out.println(qc_subsonic(1, Atmo.SEALEVEL_PRESSURE));
        System.out.println(qc_subsonic(2, Atmo.SEALEVEL_PRESSURE));

        System.out.println(CAS2QC(Atmo.SEALEVEL_SPEEDOFSOUND));
        System.exit(0);
        }

    }
