/*
 * Maps a whole vector of x values to a result vector.
 */
package ch.aldeno.numerics.function;

import ch.aldeno.numerics.IVector;

public interface IXFunction {

	IVector evaluate(IVector xs);

}
