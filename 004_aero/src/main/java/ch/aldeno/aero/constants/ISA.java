package ch.aldeno.aero.constants;

/**
 * Sea-level ISA reference values in SI units. Lo is negative: temperature drops 6.5 K per 1000 m.
 */
public final class ISA {

    /*
     * The Lapse-Rate of ISA L in °K per m
     */
    public static final double Lo = -0.0065;

    /*
     * The temperature at the surface (sea level)
     */
    public static final double To = 288.15;

    /*
     * The barometric pressure at sea level in ISA
     */
    public static final double po = 101325;

    /*
     * Density of ISA in kg/cubic meter at sea level under standart conditions.
     */
    public static final double rho_o = 1.225;

    /*
     * Offset between degrees Celsius and Kelvin
     */
    public static final double TABS_KELVIN = 273.15;
}
