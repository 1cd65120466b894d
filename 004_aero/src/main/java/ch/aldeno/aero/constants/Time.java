package ch.aldeno.aero.constants;

public class Time {
    
    /*
     * Timecounters in weeks 7days * 24hours * 60min * 60seconds = 604800 sec
     */
    public static final double WEEK_IN_SEC = 604800;
    /**
     * Derived from WEEK_IN_SEC so it stays exactly half: 302400 s.
     */
    public static final double HALF_WEEK_IN_SEC = WEEK_IN_SEC * 0.5;
}
