/*
 * Converts measured pressure, temperature or density back into the ISA height that produces it,
 * and forms a density ratio for a non-standard temperature. Tropospheric pressure and temperature
 * use closed-form inverses of the layer-0 lapse law. Higher pressures and all densities go to
 * TangentSolver through local IXYFunction wrappers whose evaluate returns a residual against
 * Atmo's forward functions. Invalid input yields NaN; solver failures and unsupported ranges raise
 * AtmoException.
 */
package ch.aldeno.aero;

import ch.aldeno.aero.constants.Air;
import ch.aldeno.aero.constants.Earth;
import ch.aldeno.aero.constants.ISA;
import ch.aldeno.math.MathUtils;
import ch.aldeno.numerics.function.IXYFunction;
import ch.aldeno.numerics.solver.TangentSolver;

public final class AtmoHelper
    {

    public static double pressureToPressureAltitude(double pressure)
            throws AtmoException
        {
        if (!MathUtils.isValid(pressure))
            {
            return (Double.NaN);
            }

        // Atmo.pi[1] is the pressure at 11000 m. At and above it the tropospheric inverse is
        // exact. ET = 0.0065/0.034163 is the reciprocal of the layer-0 exponent in Atmo._pressure.
        // Example: 101325 gives 0 m; higher pressures give negative heights.
        if (pressure >= Atmo.pi[1])
            {
            /*
             * troposphere: ti = T0*(pressure/p0)^ET, h = (ti-T0)/L0
             */

            double ET = -ISA.Lo / (Earth.gn / Air.R);

            // Inverse of the layer-0 law: first the temperature reached at this pressure, then the
            // height from the linear lapse rate.
            double ti = ISA.To * Math.pow((pressure / ISA.po), ET);
            double h = (ti - ISA.To) / ISA.Lo;
            return (h);
            }

        // Pressures below Atmo.pi[1] lie above 11000 m, so the solver starts at the lower edge of
        // that range.
        double h = 11000.0;
        try
            {
            // Residual is zero where the ISA pressure at hp equals the target; the bounds
            // -1000..80000 m match HG_MIN and the top layer base Atmo.Hi[7].
            class functionWrapper implements IXYFunction
                {
                protected double pressure = 0;

                public functionWrapper(double pressure)
                    {
                    this.pressure = pressure;
                    }

                @Override
                public double getMin()
                    {
                    return (-1000);
                    }

                @Override
                public double getMax()
                    {
                    return (80000);
                    }

                @Override
                public double evaluate(double hp) throws Exception
                    {
                    return (Atmo.pressure(hp) - pressure);
                    }
                }
            // end-class

            h = TangentSolver.solve(new functionWrapper(pressure), h);
            return (h);
            }
        catch (Exception E)
            {
            // Solver exceptions become a checked AtmoException carrying their message, unlike
            // invalid input, which returns NaN.
            throw (new AtmoException(
                    "Cannot evaluate pressure-altitude: " + E.getMessage()));
            }

        }

    /**
     * calculation of pressure altitude relative to QNH, defined below 11'000m
     * (ISA Troposphere) only:
     * 
     * h = (T0/L0) * ((pressure/p0)^ET - (QNH/p0)^ET)
     * 
     * with T0/L0 = 288.15/(-0.0065) = -44330.76923076923
     */
    public static double pressureToPressureAltitude(double pressure,
            double QNH) throws AtmoException
        {
        if (!MathUtils.isValid(pressure))
            {
            return (Double.NaN);
            }

        // The formula below models layer 0 only, so pressures of the isothermal layer and above
        // are refused.
        if (pressure < Atmo.pi[1])
            {
            throw (new AtmoException(
                    "QNH is defined below 11'000m only."));
            }
        double ET = -ISA.Lo / (Earth.gn / Air.R);
        double qnh = QNH / ISA.po;
        qnh = Math.pow(qnh, ET);
        double p = pressure / ISA.po;
        p = Math.pow(p, ET);
        // A pressure equal to QNH gives 0 m; a lower pressure gives a smaller p, and the negative
        // To/Lo turns the negative difference into a positive height.
        double h = (ISA.To / ISA.Lo) * (p - qnh);
        return (h);
        }

    public static double temperatureToTemperatureAltitude(double temperature)
            throws AtmoException
        {
        /*
         * ti = Ti[i]+(Li[i]*(h-Hi[i])) => h = Hi[i] + ((ti-Ti[i])/Li[i]) if
         * Li[i]!=0 (troposphere only)
         */

        if (temperature >= Atmo.Ti[1])
            {
            // Inverts the layer-0 linear law; a temperature equal to ISA.To gives 0 m.
            return ((temperature - ISA.To) / ISA.Lo);
            }
        // Colder than Atmo.Ti[1] is refused, since the isothermal layer above 11000 m maps many
        // heights to one temperature.
        throw (new AtmoException("Cannot evaluate temperature-altitude"));
        }

    public static double densityToDensityAltitude(double density)
            throws AtmoException
        {
        if (!MathUtils.isValid(density))
            {
            return (Double.NaN);
            }

        // The solver starts at sea level and, unlike pressure, no closed form is tried in any
        // layer.
        double Hdensity = 0.0;
        try
            {
            class functionWrapper implements IXYFunction
                {
                protected double density = 0;

                public functionWrapper(double rho)
                    {
                    this.density = rho;
                    }

                @Override
                public double getMin()
                    {
                    return (-1000);
                    }

                @Override
                public double getMax()
                    {
                    return (80000);
                    }

                @Override
                public double evaluate(double Hdensity) throws Exception
                    {
                    return (Atmo.density(Hdensity) - density);
                    }
                }
            // end-class

            Hdensity = TangentSolver.solve(new functionWrapper(density),
                    Hdensity);
            return (Hdensity);
            }
        catch (Exception E)
            {
            throw (new AtmoException(
                    "Cannot evaluate density-altitude: " + E.getMessage()));
            }
        }

    public static double densityRatio(double h, double T)
        {
        // Pressure follows the ISA height while density uses the given T; an h outside
        // HG_MIN..HG_MAX makes Atmo.pressure return NaN, and so the ratio.
        double p = Atmo.pressure(h);
        double rho = Air.density(T, p);

        return (rho / Atmo.getSeaLevelDensity());
        }

    /**
     * @param args
     * @throws AtmoException
     */
    public static void main(String[] args) throws AtmoException
        {
        // Both pressures are at or above Atmo.pi[1], so neither QNH-relative call throws.
        System.out.println(
                pressureToPressureAltitude(79421.0, 104980.0));
        System.out.println(
                pressureToPressureAltitude(35523.0, 54020.0));

        System.exit(0);
        }

    }
