/*
 * Wraps the caller's double[][] without copying it, so get and set index that array directly and
 * changes show both ways. rows and cols are stored as given, not read from the array.
 */
package ch.aldeno.numerics.dn;

import ch.aldeno.numerics.IMatrix;

/**
 * A matrix of doubles over the array it is given; set writes that array.
 */
public class DblMatrix implements IMatrix {

    private final double[][] data;
    private final int rows;
    private final int cols;

    public DblMatrix(final double[][] data, final int rows, final int cols) {
        this.data = data;
        this.rows = rows;
        this.cols = cols;
    }

    @Override
    public double get(final int i, final int j) {
        return data[i][j];
    }

    @Override
    public void set(final int i, final int j, final double value) {
        data[i][j] = value;
    }

    @Override
    public int getRows() {
        return rows;
    }

    @Override
    public int getCols() {
        return cols;
    }
}
