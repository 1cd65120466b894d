package ch.aldeno.numerics;

import java.util.List;

/**
 * Common vector interface.
 */
public interface IVector {

    /**
     * Get the value at position index.
     *
     * @param index The index
     * @return The value
     */
    double get(int index);

    /**
     * Set the value at position index.
     *
     * @param index The index
     * @param value The value
     */
    void set(int index, double value);

    /**
     * The vector size.
     *
     * @return The size
     */
    int size();

    /**
     * Get the vector contents as a list of doubles.
     *
     * @return The values as a list
     */
    List<Double> toList();

    /**
     * Get the vector contents as an array of doubles.
     *
     * @return The values as an array
     */
    double[] toArray();

}
