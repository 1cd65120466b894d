package ch.aldeno.aero.constants;

/**
 * R here is per mole, unlike Air.R, which is per kilogram.
 */
public final class Basic {

    /*
     * Speed of light in vacuum
     */
    public static final double c = 299792458; /* m/s   */

    /*
     * Universal molar gas constant in J/K/mol
     */
    public static final double R = 8.3144126;
}
