package org.example;

import lombok.EqualsAndHashCode;

/**
 * A caller's own class, outside the program's packages, that XStreamTest saves and loads back.
 */
@EqualsAndHashCode
public class Leg {
    public String name;
    public double distance;
}
