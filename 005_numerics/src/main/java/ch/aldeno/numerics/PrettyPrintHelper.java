package ch.aldeno.numerics;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Utility class for pretty printing.
 */
public class PrettyPrintHelper {

    /**
     * Pretty print a vector to an output stream.
     *
     * @param name Vector name
     * @param vector The vector
     * @param os Target
     * @param newLine Not used
     */
    public static void prettyPrint(String name, IVector vector, OutputStream os, String newLine) {
        // The wrapper flushes on every println; it is never closed here, so the caller's stream
        // stays open.
        prettyPrint(name, vector, new PrintWriter(os, true), newLine);
    }

    /**
     * Pretty print a vector to a print writer.
     *
     * @param name Vector name
     * @param vector The vector
     * @param os Target
     * @param newLine Not used
     */
    public static void prettyPrint(String name, IVector vector, PrintWriter os, String newLine) {
        int rows = vector.size();
        // The header shows the size, e.g. "v (3) =", then one bracketed value per line. newLine is
        // ignored and println uses the platform line separator.
        os.println(name + " (" + rows + ") =");

        for (int i = 0; i < rows; i++) {
            os.println("[" + vector.get(i) + "]");
        }
    }

    /**
     * Pretty print a matrix to an output stream.
     *
     * @param name Matrix name
     * @param matrix The matrix
     * @param os Target
     * @param newLine Not used
     */
    public static void prettyPrint(String name, IMatrix matrix, OutputStream os, String newLine) {
        // The wrapper flushes on every println and is not closed, leaving the caller's stream
        // open.
        prettyPrint(name, matrix, new PrintWriter(os, true), newLine);
    }

    /**
     * Pretty print a matrix to a print writer.
     *
     * @param name Matrix name
     * @param matrix The matrix
     * @param os Target
     * @param newLine Not used
     */
    public static void prettyPrint(String name, IMatrix matrix, PrintWriter os, String newLine) {
        int rows = matrix.getRows();
        int cols = matrix.getCols();

        os.println(name + " (" + rows + "x" + cols + ") =");

        for (int i = 0; i < rows; i++) {
            os.print("[");

            for (int j = 0; j < cols; j++) {
                // Every value is followed by a tab, the last one included, so a 2x2 row prints as
                // "[1.0\t2.0\t]".
                os.print(matrix.get(i, j) + "\t");
            }

            os.println("]");
        }
    }

}
