package ch.aldeno.numerics;

/**
 * Common matrix interface.
 */
public interface IMatrix {

    /**
     * Returns the element at row i and col j.
     *
     * @param i The row index
     * @param j The col index
     * @return The value
     */
    double get(int i, int j);

    /**
     * Sets the element at row i and col j.
     *
     * @param i The row index
     * @param j The col index
     * @param value The value to be set
     */
    void set(int i, int j, double value);

    /**
     * Get the count of rows.
     *
     * @return The row count.
     */
    int getRows();

    /**
     * Get the count of columns.
     *
     * @return The col count.
     */
    int getCols();

}
