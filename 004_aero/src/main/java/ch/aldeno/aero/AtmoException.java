/*
 * Checked exception, with or without a message, thrown by AtmoHelper when an altitude cannot be
 * derived.
 */
package ch.aldeno.aero;

/**
 * atmo exception
 * 
 * 
 */

public class AtmoException extends Exception
    {
    public AtmoException()
        {
        super();
        }

    public AtmoException(String msg)
        {
        super(msg);
        }

    }
