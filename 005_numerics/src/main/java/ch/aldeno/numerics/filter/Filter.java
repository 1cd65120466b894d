/*
 * Computes one filtered value of a vector at a given index.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;

public interface Filter {

    double filter(IVector list, int index);

}
