package ch.aldeno.aero.constants;

/**
 * Earth constants in SI units. EARTH_RADIUS is in metres.
 */
public final class Earth {

    /*
     * Universal gravitational constant in m^3*kg^-1*s^-2
     */
    public static final double G = 6.673231e-11;

    /*
     * Standard Gravity in m/s^2
     */
    public static final double gn = 9.80665;

    /*
     * Length from center to pole
     */
    public static final double EARTH_RADIUS = 6356766;

    /*
     * Angular Velocity of the Earth in rad/s
     */
    public static final double ANGULAR_VELOCITY = 7.292115e-5;
}
