package ch.aldeno.aero;

import ch.aldeno.aero.constants.Air;
import ch.aldeno.aero.constants.Earth;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * International Standard Atmosphere
 * 
 */
public class Atmo
    {
    private static final Logger log = LoggerFactory.getLogger(Atmo.class);

    /**
     * valid altitude range in meters
     */

    public static final double HG_MAX = 81000.0; // above no ISA validity
    /**
     * Heights from HG_MIN up to Hi[1] all use layer 0, so negative heights extrapolate the -0.0065
     * K/m lapse rate below sea level.
     */
    public static final double HG_MIN = -1000; // below no ISA validity

    /**
     * number of model layers for ISA
     */
    public static final int LAYERS = 8;

    /**
     * Hi
     * 
     * normative geo-potential heights [m]
     */
    public static final double[] Hi =
        { 0, 11000, 20000, 32000, 47000, 51000, 71000, 80000 };

    /**
     * Li
     * 
     * Temperature lapse rates Li[K/m] layers
     */
    public static final double[] Li = { -0.0065, 0.0, 0.001, 0.0028,
            0.0, -0.0028, -0.002, 0.0 };

    /**
     * Ti
     * 
     * normative temperatures in [K] layers
     */
    public static final double[] Ti =
        { 288.15, 216.65, 216.65, 228.65, 270.65, 270.65, 214.65, 196.65 };

    /**
     * pi
     * 
     * normative pressure in [Pa] at layers
     */
    public static final double[] pi =
        { 101325.0, 22632.04, 5474.879, 868.016, 110.9058, 66.93853, 3.956392,
                0.8862722 };

    /**
     * sea-level pressure ISA
     * 
     * [Pa]
     */
    public static final double SEALEVEL_PRESSURE = pi[0];
    /**
     * sea-level temperature ISA
     * 
     * [K]
     */
    public static final double SEALEVEL_TEMPERATURE = Ti[0];

    /**
     * sea-level density [kg/m**3]
     */
    public static final double SEALEVEL_DENSITY = Air.density(Ti[0],
            pi[0]);

    /**
     * sea-level speed of sound [m/sec]
     */
    public static final double SEALEVEL_SPEEDOFSOUND = Air
            .speedOfSound(Ti[0]);

    /**
     * Static-only. The SEALEVEL_* fields are initialised in declaration order, so they must stay
     * below the Hi, Li, Ti and pi arrays they read.
     */
    private Atmo()
        {
        }

    /**
     * calculate pressure at layer from layer temperature.
     * 
     * layers with lapse rate: p = pi[i]*(Ti[i]/ti)^(g0*mea/(R*Li[i]))
     * 
     * isothermal layers: p = pi[i]*exp(-(g0*mea*(h-Hi[i])/(R*Ti[i])))
     * 
     * with g0 = 9.80665; mea = 0.0289644; R = 8.31447
     */
    public static double _pressure(double h, double ti, int i)
        {
        double gmr = Earth.gn / Air.R; // g0*mea/R
        // The test is for exactly zero because lapse-rate layers divide by Li[i], while isothermal
        // ones need the exponential form. Example, layer 0 at 11000 m: 101325 *
        // (288.15/216.65)^(0.034163/-0.0065) ≈ 22632 Pa, matching pi[1].
        if (Li[i] != 0.0)
            {
            return (pi[i]
                    * (Math.pow((Ti[i] / ti), (gmr / Li[i]))));
            }

        return (pi[i] * Math.exp(-((gmr * (h - Hi[i])) / Ti[i])));
        }

    /**
     * determine atmospheric profile layer
     * 
     * @param h
     *            geo-potential height AMSL
     * @return layer index 0..LAYERS-1
     */
    public static int _searchLayerIndex(double h)
        {
        // search right layer
        int n = 0;
        // A height exactly on a base Hi[i] belongs to the upper layer. Heights above Hi[7] stay in
        // layer 7. Hi must be ascending and hold LAYERS entries.
        for (int i = 1; (i < LAYERS) && (h >= Hi[i]); i++)
            {
            n = i;
            }
        return (n);
        }

    /**
     * Temperature at layer model
     * 
     * @param h
     *            height AMSL
     * @param i
     *            layer index
     * @return tempereature
     */
    public static double _temperature(double h, int i)
        {
        // No range check here. The tables keep each layer's top equal to the next base: Ti[i] +
        // Li[i]*(Hi[i+1]-Hi[i]) == Ti[i+1], e.g. 288.15 - 0.0065*11000 = 216.65. Changing one
        // table needs the others adjusted.
        return (Ti[i] + (Li[i] * (h - Hi[i])));
        }

    /**
     * check if hp is in the correct Height-AMSL range for
     * {@link Atmo#HG_MAX}/{@link Atmo#HG_MIN}
     * 
     * @param Hgeopot
     *            altitude in meters
     * @return TRUE if HG_MIN<=Hgeopot<=HG_MAX
     */
    public static boolean _isAltitudeCorrect(double Hgeopot)
        {
        // Both limits are inclusive. HG_MAX lies above Hi[7] = 80000, so 80000..81000 m uses layer
        // 7's isothermal formula.
        if (Hgeopot > HG_MAX)
            {
            log.error("Altitude Hgeopot={}m above 80km", Hgeopot);
            return (false);
            }
        if (Hgeopot < HG_MIN)
            {
            log.error("Altitude Hgeopot={}m below sea-level", Hgeopot);
            return (false);
            }
        return (true);
        }

    /**
     * get sea-level density (ISA)
     * 
     * @return density [kg/m**3]
     */
    public static double getSeaLevelDensity()
        {
        return (Atmo.SEALEVEL_DENSITY);
        }

    /**
     * get sea-level pressure (ISA)
     * 
     * @return pressure [Pa]
     */
    public static double getSeaLevelPressure()
        {
        return (Atmo.SEALEVEL_PRESSURE);
        }

    /**
     * get sea-level speed of sound (ISA)
     * 
     * @return speed of sound [m/sec]
     */
    public static double getSeaLevelSpeedOfSound()
        {
        return (Atmo.SEALEVEL_SPEEDOFSOUND);
        }

    /**
     * get sea-level temperature (ISA)
     * 
     * @return temperature [Kelvin]
     */
    public static double getSeaLevelTemperature()
        {
        return (Atmo.SEALEVEL_TEMPERATURE);
        }

    /**
     * calculate temperature for layer
     * 
     * @param hp
     *            geo-potential height AMSL
     * @return temperature in [K]
     */
    public static double temperature(double hp)
        {
        // An out-of-range height is logged and yields NaN, never an exception. pressure, density
        // and speedOfSound follow the same rule.
        if (!_isAltitudeCorrect(hp))
            {
            return (Double.NaN);
            }
        int layer = _searchLayerIndex(hp);
        return (_temperature(hp, layer));
        }

    /**
     * calculate pressure from geo-potential height
     * 
     * @param hp
     *            geo-potential height AMSL
     * @return pressure in [Pa]
     */
    public static double pressure(double hp)
        {
        // check height-validity
        if (!_isAltitudeCorrect(hp))
            {
            return (Double.NaN);
            }

        // The temperature at hp is computed first because the lapse-rate branch of _pressure takes
        // it instead of hp.
        int layer = _searchLayerIndex(hp);
        double ti = _temperature(hp, layer);
        return (_pressure(hp, ti, layer));
        }

    /**
     * calculate density from geo-potential height
     * 
     * @param hp
     *            geo-potential height AMSL
     * @return density in [kg/m**3]
     */
    public static double density(double hp)
        {
        // check height-validity
        if (!_isAltitudeCorrect(hp))
            {
            return (Double.NaN);
            }

        int layer = _searchLayerIndex(hp);
        double ti = _temperature(hp, layer);
        // This local pi hides the pi table, so the table cannot be reached by that name below.
        double pi = _pressure(hp, ti, layer);
        return (Air.density(ti, pi));
        }

    /**
     * calculate speed of sound from geo-potential height
     * 
     * @param hp
     *            geo-potential height AMSL
     * @return speed of sound
     */
    public static double speedOfSound(double hp)
        {
        // check height-validity
        if (!_isAltitudeCorrect(hp))
            {
            return (Double.NaN);
            }

        int layer = _searchLayerIndex(hp);
        double ti = _temperature(hp, layer);
        return (Air.speedOfSound(ti));
        }

    /**
     * calculate temperature ratio T/T0 for layer (T-SeaLevel-Temperature
     * {@link Atmo#getSeaLevelTemperature()})
     * 
     * @param hp
     *            geo-potential height AMSL
     * @return (geo-potential temperature/geo-potential temperature at sea-level)
     */
    public static double temperatureRatio(double hp)
        {
        // An out-of-range hp gives NaN here, as it does in temperature(). The same holds for the
        // other ratios.
        return (temperature(hp) / getSeaLevelTemperature());
        }

    /**
     * calculate density ratio density/densityAtSeaLevel for layer
     * (densityAtSeaLevel={@link Atmo#getSeaLevelDensity()})
     * 
     * @param hp
     *            geo-potential height AMSL
     * @return (geo-potential density/geo-potential density at sea-level)
     */
    public static double densityRatio(double hp)
        {
        return (density(hp) / getSeaLevelDensity());
        }

    /**
     * calculate pressure ratio pressure/pressureAtSeaLevel for layer
     * (pressureAtSeaLevel={@link Atmo#getSeaLevelPressure()})
     * 
     * @param hp
     *            geo-potential height AMSL
     * @return (geo-potential pressure/geo-potential pressure at sea-level)
     */
    public static double pressureRatio(double hp)
        {
        return (pressure(hp) / getSeaLevelPressure());
        }

    }
