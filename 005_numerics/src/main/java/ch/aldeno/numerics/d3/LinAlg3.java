package ch.aldeno.numerics.d3;

/**
 * Every method builds and returns a new object and never writes to its arguments. The same
 * instance may therefore be passed as both operands.
 */
public final class LinAlg3 {

	/**
	 * @param a
	 * @param b
	 * @return a + b
	 */
	public static DblMatrix3 add(DblMatrix3 a, DblMatrix3 b) {
		DblMatrix3 r = new DblMatrix3();
		r.m00 = a.m00 + b.m00;
		r.m01 = a.m01 + b.m01;
		r.m02 = a.m02 + b.m02;
		r.m10 = a.m10 + b.m10;
		r.m11 = a.m11 + b.m11;
		r.m12 = a.m12 + b.m12;
		r.m20 = a.m20 + b.m20;
		r.m21 = a.m21 + b.m21;
		r.m22 = a.m22 + b.m22;
		return r;
	}

	/**
	 * @param a
	 * @param b
	 * @return a + b
	 */
	public static VectorXYZ add(VectorXYZ a, VectorXYZ b) {
		VectorXYZ r = new VectorXYZ();
		r.x = a.x + b.x;
		r.y = a.y + b.y;
		r.z = a.z + b.z;
		return r;
	}

	/**
	 * @param a
	 * @param b
	 * @param c
	 * @return a + b + c
	 */
	public static VectorXYZ add(VectorXYZ a, VectorXYZ b, VectorXYZ c) {
		VectorXYZ r = new VectorXYZ();
		r.x = a.x + b.x + c.x;
		r.y = a.y + b.y + c.y;
		r.z = a.z + b.z + c.z;
		return r;
	}

	/**
	 * @param a
	 * @param b
	 * @param c
	 * @param d
	 * @return a + b + c + d
	 */
	public static VectorXYZ add(VectorXYZ a, VectorXYZ b, VectorXYZ c,
			VectorXYZ d) {
		VectorXYZ r = new VectorXYZ();
		r.x = a.x + b.x + c.x + d.x;
		r.y = a.y + b.y + c.y + d.y;
		r.z = a.z + b.z + c.z + d.z;
		return r;
	}

	/**
	 * @param a
	 * @param b
	 * @param c
	 * @param d
	 * @param e
	 * @return a + b + c + d + e
	 */
	public static VectorXYZ add(VectorXYZ a, VectorXYZ b, VectorXYZ c,
			VectorXYZ d, VectorXYZ e) {
		VectorXYZ r = new VectorXYZ();
		r.x = a.x + b.x + c.x + d.x + e.x;
		r.y = a.y + b.y + c.y + d.y + e.y;
		r.z = a.z + b.z + c.z + d.z + e.z;
		return r;
	}

	/**
	 * @param m
	 * @return the determinant of m
	 */
	public static double determinant(DblMatrix3 m) {
		// Cofactor expansion along row 0. For example, diag(2,3,4) gives 2*12 - 0 + 0 = 24, and
		// the identity gives 1.
		return m.m00 * (m.m11 * m.m22 - m.m21 * m.m12) - m.m01
				* (m.m10 * m.m22 - m.m20 * m.m12) + m.m02
				* (m.m10 * m.m21 - m.m20 * m.m11);
	}

	/**
	 * @param a
	 * @param b
	 * @return the dot product a . b
	 */
	public static double dotProduct(VectorXYZ a, VectorXYZ b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * @return a new identity matrix
	 */
	public static DblMatrix3 identity() {
		DblMatrix3 m = new DblMatrix3();
		m.m00 = 1.0;
		m.m11 = 1.0;
		m.m22 = 1.0;
		return m;
	}

	/**
	 * @return the matrix with Not-A-Number components (NaN)
	 */
	public static DblMatrix3 NaN() {
		DblMatrix3 m = new DblMatrix3();
		m.m00 = Double.NaN;
		m.m01 = Double.NaN;
		m.m02 = Double.NaN;
		m.m10 = Double.NaN;
		m.m11 = Double.NaN;
		m.m12 = Double.NaN;
		m.m20 = Double.NaN;
		m.m21 = Double.NaN;
		m.m22 = Double.NaN;
		return m;
	}

	/**
	 * Really full invert one 3x3 matrix.
	 * 
	 * @param m
	 *            the input matrix
	 * @return the inverted matrix
	 */
	public static DblMatrix3 invert(DblMatrix3 m) {
		DblMatrix3 mInv = new DblMatrix3();
		double det = determinant(m);
		// An exact identity input returns a new identity, never the argument or the shared
		// IDENTITY instance.
		if (det == 1.0 && identity().equals(m)) { // no need to invert
			return identity();
		}
		if (det == 0) { // singular
			return NaN();
		}
		// Each entry is a transposed cofactor divided by det. For example, diag(2,4,5) has det 40,
		// giving m00 = 20/40 = 0.5, m11 = 10/40 = 0.25 and m22 = 8/40 = 0.2.
		mInv.m00 = (m.m11 * m.m22 - m.m12 * m.m21) / det;
		mInv.m01 = -(m.m01 * m.m22 - m.m21 * m.m02) / det;
		mInv.m02 = (m.m01 * m.m12 - m.m11 * m.m02) / det;
		mInv.m10 = -(m.m10 * m.m22 - m.m12 * m.m20) / det;
		mInv.m11 = (m.m00 * m.m22 - m.m20 * m.m02) / det;
		mInv.m12 = -(m.m00 * m.m12 - m.m10 * m.m02) / det;
		mInv.m20 = (m.m10 * m.m21 - m.m20 * m.m11) / det;
		mInv.m21 = -(m.m00 * m.m21 - m.m20 * m.m01) / det;
		mInv.m22 = (m.m00 * m.m11 - m.m01 * m.m10) / det;
		return mInv;
	}

	/**
	 * @param f
	 * @param v
	 * @return r = f * v
	 */
	public static VectorXYZ multiply(double f, VectorXYZ v) {
		VectorXYZ r = new VectorXYZ();
		r.x = f * v.x;
		r.y = f * v.y;
		r.z = f * v.z;
		return r;
	}

	/**
	 * @param f
	 * @param m
	 * @return r = f * m
	 */
	public static DblMatrix3 multiply(double f, DblMatrix3 m) {
		DblMatrix3 r = new DblMatrix3();
		r.m00 = f * m.m00;
		r.m01 = f * m.m01;
		r.m02 = f * m.m02;
		r.m10 = f * m.m10;
		r.m11 = f * m.m11;
		r.m12 = f * m.m12;
		r.m20 = f * m.m20;
		r.m21 = f * m.m21;
		r.m22 = f * m.m22;
		return r;
	}

	/**
	 * @param a
	 * @param b
	 * @return r = a * b
	 */
	public static DblMatrix3 multiply(DblMatrix3 a, DblMatrix3 b) {
		DblMatrix3 r = new DblMatrix3();
		// Entry r_ij is row i of a dotted with column j of b. Operand order matters, because a*b
		// generally differs from b*a.
		r.m00 = a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20; // row 0
		r.m01 = a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21;
		r.m02 = a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22;
		r.m10 = a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20; // row 1
		r.m11 = a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21;
		r.m12 = a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22;
		r.m20 = a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20; // row 2
		r.m21 = a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21;
		r.m22 = a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22;
		return r;
	}

	/**
	 * @param a
	 * @param b
	 * @return r = a * b
	 */
	public static VectorXYZ multiply(DblMatrix3 a, VectorXYZ b) {
		VectorXYZ r = new VectorXYZ();
		r.x = a.m00 * b.x + a.m01 * b.y + a.m02 * b.z;
		r.y = a.m10 * b.x + a.m11 * b.y + a.m12 * b.z;
		r.z = a.m20 * b.x + a.m21 * b.y + a.m22 * b.z;
		return r;
	}

	/**
	 * Multiply: r = transpose(a) * b
	 * 
	 * @param a
	 * @param b
	 * @return r = transpose(a) * b
	 */
	public static VectorXYZ multiply_transposed(DblMatrix3 a, VectorXYZ b) {
		VectorXYZ r = new VectorXYZ();
		// Uses the columns of a as rows, so transpose(a) is never built.
		r.x = a.m00 * b.x + a.m10 * b.y + a.m20 * b.z;
		r.y = a.m01 * b.x + a.m11 * b.y + a.m21 * b.z;
		r.z = a.m02 * b.x + a.m12 * b.y + a.m22 * b.z;
		return r;
	}

	/**
	 * Multiply: r = a * transpose(b)
	 * 
	 * @param a
	 * @param b
	 * @return r = a * transpose(b)
	 */
	public static DblMatrix3 multiply_transposed(DblMatrix3 a, DblMatrix3 b) {
		DblMatrix3 r = new DblMatrix3();
		// Entry r_ij is row i of a dotted with row j of b, so multiply_transposed(a, a) is always
		// symmetric.
		r.m00 = a.m00 * b.m00 + a.m01 * b.m01 + a.m02 * b.m02; // row 0
		r.m01 = a.m00 * b.m10 + a.m01 * b.m11 + a.m02 * b.m12;
		r.m02 = a.m00 * b.m20 + a.m01 * b.m21 + a.m02 * b.m22;
		r.m10 = a.m10 * b.m00 + a.m11 * b.m01 + a.m12 * b.m02; // row 1
		r.m11 = a.m10 * b.m10 + a.m11 * b.m11 + a.m12 * b.m12;
		r.m12 = a.m10 * b.m20 + a.m11 * b.m21 + a.m12 * b.m22;
		r.m20 = a.m20 * b.m00 + a.m21 * b.m01 + a.m22 * b.m02; // row 2
		r.m21 = a.m20 * b.m10 + a.m21 * b.m11 + a.m22 * b.m12;
		r.m22 = a.m20 * b.m20 + a.m21 * b.m21 + a.m22 * b.m22;
		return r;
	}

	/**
	 * result = a * transpose(b)
	 * 
	 * @param a
	 * @param b
	 * @return result = a * transpose(b)
	 */
	public static DblMatrix3 multiply_transposed(VectorXYZ a, VectorXYZ b) {
		DblMatrix3 r = new DblMatrix3();
		// Outer product. For example, a = (1,2,3) and b = (4,5,6) give m12 = 2*6 = 12.
		r.m00 = a.x * b.x;
		r.m01 = a.x * b.y;
		r.m02 = a.x * b.z;
		r.m10 = a.y * b.x;
		r.m11 = a.y * b.y;
		r.m12 = a.y * b.z;
		r.m20 = a.z * b.x;
		r.m21 = a.z * b.y;
		r.m22 = a.z * b.z;
		return r;
	}

	/**
	 * r = a - b
	 * 
	 * @param a
	 * @param b
	 * @return r = a - b
	 */
	public static DblMatrix3 subtract(DblMatrix3 a, DblMatrix3 b) {
		DblMatrix3 r = new DblMatrix3();
		r.m00 = a.m00 - b.m00;
		r.m01 = a.m01 - b.m01;
		r.m02 = a.m02 - b.m02;
		r.m10 = a.m10 - b.m10;
		r.m11 = a.m11 - b.m11;
		r.m12 = a.m12 - b.m12;
		r.m20 = a.m20 - b.m20;
		r.m21 = a.m21 - b.m21;
		r.m22 = a.m22 - b.m22;
		return r;
	}

	/**
	 * r = a - b
	 * 
	 * @param a
	 * @param b
	 * @return r = a - b
	 */
	public static VectorXYZ subtract(VectorXYZ a, VectorXYZ b) {
		VectorXYZ r = new VectorXYZ();
		r.x = a.x - b.x;
		r.y = a.y - b.y;
		r.z = a.z - b.z;
		return r;
	}

	/**
	 * r = transpose(m)
	 * 
	 * @param m
	 * @return r = transpose(m)
	 */
	public static DblMatrix3 transpose(DblMatrix3 m) {
		DblMatrix3 r = new DblMatrix3();
		r.m00 = m.m00;
		r.m01 = m.m10; // columns become rows
		r.m02 = m.m20;
		r.m10 = m.m01; // columns become rows
		r.m11 = m.m11;
		r.m12 = m.m21;
		r.m20 = m.m02; // columns become rows
		r.m21 = m.m12;
		r.m22 = m.m22;
		return r;
	}

	/**
	 * @param a
	 * @param b
	 * @return the euclidean distance
	 */
	public static double distance(VectorXYZ a, VectorXYZ b) {
		return Math.sqrt(Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2)
				+ Math.pow(a.z - b.z, 2));
	}

	/**
	 * The distance in the XY projection.
	 * 
	 * @param a
	 * @param b
	 * @return floating distance on the XY plane
	 */
	public static double distanceXY(VectorXYZ a, VectorXYZ b) {
		double dx = a.x - b.x;
		double dy = a.y - b.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * The distance in the YZ projection.
	 * 
	 * @param a
	 * @param b
	 * @return floating distance on the YZ plane
	 */
	public static double distanceYZ(VectorXYZ a, VectorXYZ b) {
		double dy = a.y - b.y;
		double dz = a.z - b.z;
		return Math.sqrt(dz * dz + dy * dy);
	}

	/**
	 * The distance in the XZ projection.
	 * 
	 * @param a
	 * @param b
	 * @return floating distance on the XZ plane
	 */
	public static double distanceXZ(VectorXYZ a, VectorXYZ b) {
		double dx = a.x - b.x;
		double dz = a.z - b.z;
		return Math.sqrt(dx * dx + dz * dz);
	}

	/**
	 * @param a
	 * @param b
	 * @return the point where the distance a to b is cut in half.
	 */
	public static VectorXYZ center(VectorXYZ a, VectorXYZ b) {
		// For example, (0,0,0) and (2,4,6) give (1,2,3).
		return new VectorXYZ(0.5 * (a.x + b.x), 0.5 * (a.y + b.y), 0.5
				* (a.z + b.z));
	}

	/**
	 * @param a
	 * @param b
	 * @return a x b
	 */
	public static VectorXYZ crossProduct(VectorXYZ a, VectorXYZ b) {
		VectorXYZ r = new VectorXYZ();
		/*
		 * a x b = (Ax,Ay,Az) x (Bx,By,Bz) =
		 * 
		 * (Ay * Bz - Az * By, Az * Bx - Ax * Bz, Ax * By - Ay * Bx)
		 */
		r.x = a.y * b.z - a.z * b.y;
		r.y = a.z * b.x - a.x * b.z;
		r.z = a.x * b.y - a.y * b.x;
		return r;
	}

	/**
	 * @param a
	 * @return the skew-symmetric matrix M built from the components of a, so
	 *         that a x v can be written as the matrix-vector multiplication
	 *         M * v
	 */
	public static DblMatrix3 matrixForCrossProduct(VectorXYZ a) {
		DblMatrix3 r = new DblMatrix3();
		/*
		 * | 0.0, -az, ay | | az, 0.0, -ax | | -ay, ax, 0.0 |
		 */
		r.m00 = 0;
		// multiply(M, v) equals crossProduct(a, v). For example, a = (0,0,1) and v = (1,0,0) give
		// (0,1,0). The diagonal stays zero and transpose(M) = -M.
		r.m01 = -a.z;
		r.m02 = a.y;
		r.m10 = a.z;
		r.m11 = 0;
		r.m12 = -a.x;
		r.m20 = -a.y;
		r.m21 = a.x;
		r.m22 = 0;
		return r;
	}

	/**
	 * @param a
	 * @return the maximum value an element of this matrix possesses.
	 */
	public static double getMax(DblMatrix3 a) {
		// Math.max returns NaN when either argument is NaN, so one NaN element makes the result
		// NaN.
		double m = -Double.MAX_VALUE;
		m = Math.max(m, a.m00);
		m = Math.max(m, a.m01);
		m = Math.max(m, a.m02);
		m = Math.max(m, a.m10);
		m = Math.max(m, a.m11);
		m = Math.max(m, a.m12);
		m = Math.max(m, a.m20);
		m = Math.max(m, a.m21);
		m = Math.max(m, a.m22);
		return m;
	}

	/**
	 * @param a
	 * @return the minimum value an element of this matrix possesses.
	 */
	public static double getMin(DblMatrix3 a) {
		// Math.min returns NaN when either argument is NaN, so one NaN element makes the result
		// NaN.
		double m = Double.MAX_VALUE;
		m = Math.min(m, a.m00);
		m = Math.min(m, a.m01);
		m = Math.min(m, a.m02);
		m = Math.min(m, a.m10);
		m = Math.min(m, a.m11);
		m = Math.min(m, a.m12);
		m = Math.min(m, a.m20);
		m = Math.min(m, a.m21);
		m = Math.min(m, a.m22);
		return m;
	}

}
