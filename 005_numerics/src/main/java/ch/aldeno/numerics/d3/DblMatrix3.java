/*
 * Holds a 3x3 matrix of doubles as nine public fields named by row then column, so m12 is row 1,
 * column 2. Callers can read and write the fields directly or use the index-based get and set from
 * IMatrix. Constructors and copy fill a matrix from a row-by-row array or from another matrix.
 * Shared zero, identity and all-NaN matrices are built once when the class loads; the identity and
 * NaN ones come from LinAlg3.
 */
package ch.aldeno.numerics.d3;

import ch.aldeno.numerics.IMatrix;

public class DblMatrix3 implements IMatrix {

	/** NULL matrix */
	public final static DblMatrix3 NULL = new DblMatrix3();

	/** IDENTITY matrix */
	public final static DblMatrix3 IDENTITY = LinAlg3.identity();

	/** NaN matrix */
	public final static DblMatrix3 NAN = LinAlg3.NaN();

	public double m00 = 0;
	public double m01 = 0;
	public double m02 = 0;

	public double m10 = 0;
	public double m11 = 0;
	public double m12 = 0;

	public double m20 = 0;
	public double m21 = 0;
	public double m22 = 0;

	public DblMatrix3() {
	}

	/**
	 * @param array
	 *            at least 3x3 values, row by row
	 */
	public DblMatrix3(double[][] array) {
		// These asserts run only when assertions are enabled. Without them, a short array fails
		// with ArrayIndexOutOfBoundsException on the copy below, and any extra rows or columns are
		// ignored.
		assert array.length >= 3;
		assert array[0].length >= 3;
		assert array[1].length >= 3;
		assert array[2].length >= 3;
		this.m00 = array[0][0];
		this.m01 = array[0][1];
		this.m02 = array[0][2];
		this.m10 = array[1][0];
		this.m11 = array[1][1];
		this.m12 = array[1][2];
		this.m20 = array[2][0];
		this.m21 = array[2][1];
		this.m22 = array[2][2];
	}

	/**
	 * @param matrix
	 *            the matrix to copy
	 */
	public DblMatrix3(DblMatrix3 matrix) {
		this.m00 = matrix.m00;
		this.m01 = matrix.m01;
		this.m02 = matrix.m02;
		this.m10 = matrix.m10;
		this.m11 = matrix.m11;
		this.m12 = matrix.m12;
		this.m20 = matrix.m20;
		this.m21 = matrix.m21;
		this.m22 = matrix.m22;
	}

	/**
	 * @param matrix
	 *            the matrix to copy
	 * @return a new copy of the matrix
	 */
	public static DblMatrix3 copy(DblMatrix3 matrix) {
		return new DblMatrix3(matrix);
	}

	/* (non-Javadoc)
	 * @see ch.aldeno.numerics.IMatrix#get(int, int)
	 */
	@Override
	public double get(int row, int col) {
		// Indices outside 0..2 return NaN instead of throwing. For example, get(1, 3) reaches the
		// inner default, and get(3, 0) leaves the outer switch and reaches the final return.
		switch (row) {
		case 0:
			switch (col) {
			case 0:
				return m00;
			case 1:
				return m01;
			case 2:
				return m02;
			default:
				return Double.NaN;
			}
		case 1:
			switch (col) {
			case 0:
				return m10;
			case 1:
				return m11;
			case 2:
				return m12;
			default:
				return Double.NaN;
			}
		case 2:
			switch (col) {
			case 0:
				return m20;
			case 1:
				return m21;
			case 2:
				return m22;
			default:
				return Double.NaN;
			}
		}
		return Double.NaN;
	}

	/* (non-Javadoc)
	 * @see ch.aldeno.numerics.IMatrix#set(int, int, double)
	 */
	@Override
	public void set(int row, int col, double val) {
		// Indices outside 0..2 leave the matrix unchanged and report no error.
		switch (row) {
		case 0:
			switch (col) {
			case 0:
				m00 = val;
				break;
			case 1:
				m01 = val;
				break;
			case 2:
				m02 = val;
				break;
			default:
				break;
			}
			// Without this break, set(0, 0, v) would fall through into case 1 and also write m10.
			break;
		case 1:
			switch (col) {
			case 0:
				m10 = val;
				break;
			case 1:
				m11 = val;
				break;
			case 2:
				m12 = val;
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (col) {
			case 0:
				m20 = val;
				break;
			case 1:
				m21 = val;
				break;
			case 2:
				m22 = val;
				break;
			default:
				break;
			}
			break;
		default:
			return;
		}
	}

	/**
	 * @return the MATRIX3 values as string
	 */
	public String toString() {
		// Produces text such as Matrix3: [{1.0, 0.0, 0.0},{0.0, 1.0, 0.0},{0.0, 0.0, 1.0}],
		// listing the rows in order.
		StringBuffer str = new StringBuffer(255);
		str.append("Matrix3: [");
		str.append("{");
		str.append(m00);
		str.append(", ");
		str.append(m01);
		str.append(", ");
		str.append(m02);
		str.append("},");
		str.append("{");
		str.append(m10);
		str.append(", ");
		str.append(m11);
		str.append(", ");
		str.append(m12);
		str.append("},");
		str.append("{");
		str.append(m20);
		str.append(", ");
		str.append(m21);
		str.append(", ");
		str.append(m22);
		str.append("}");
		str.append("]");
		return str.toString();
	}

	/* (non-Javadoc)
	 * @see ch.aldeno.numerics.IMatrix#getCols()
	 */
	@Override
	public int getCols() {
		// The size is fixed at 3 by 3 whatever the field values are.
		return 3;
	}

	/* (non-Javadoc)
	 * @see ch.aldeno.numerics.IMatrix#getRows()
	 */
	@Override
	public int getRows() {
		return 3;
	}

	/**
	 * @return the values as new 3x3 array, row by row
	 */
	public double[][] createArray() {
		// Builds a new array on every call, so writing into it does not change this matrix.
		return new double[][] {
				{ m00, m01, m02 }, { m10, m11, m12 }, { m20, m21, m22 } };
	}

	@Override
	public boolean equals(Object o) {
		// Entries are compared with !=, so 0.0 equals -0.0, and any NaN entry makes the result
		// false, even when NAN is compared with itself. Subclass instances also pass this
		// instanceof test.
		if (!(o instanceof DblMatrix3))
			return false;
		DblMatrix3 m = (DblMatrix3) o;
		if (m00 != m.m00)
			return false;
		if (m01 != m.m01)
			return false;
		if (m02 != m.m02)
			return false;
		if (m10 != m.m10)
			return false;
		if (m11 != m.m11)
			return false;
		if (m12 != m.m12)
			return false;
		if (m20 != m.m20)
			return false;
		if (m21 != m.m21)
			return false;
		if (m22 != m.m22)
			return false;
		// all values are equal
		return true;
	}

}
