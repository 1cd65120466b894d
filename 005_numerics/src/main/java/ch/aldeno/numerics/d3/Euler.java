package ch.aldeno.numerics.d3;

import ch.aldeno.numerics.IVector;
import ch.aldeno.util.fx.ListUtils;

import java.util.List;

/**
 * Euler angles phi, theta and psi in rad.
 */
public class Euler implements IVector {

	/** Zero Euler angle Euler(0,0,0) */
	public final static Euler ZERO = new Euler();

	/**
	 * First Euler angle in rad
	 */
	public double phi = 0;

	/**
	 * Second Euler angle in rad
	 */
	public double the = 0;

	/**
	 * Third Euler angle in rad
	 */
	public double psi = 0;

	/**
	 * All three angles start at zero, the same values as ZERO.
	 */
	public Euler() {
	}

	/**
	 * @param array
	 *            at least three values phi, theta, psi
	 */
	public Euler(double[] array) {
		// The assert runs only with assertions enabled. Without it, a shorter array throws
		// ArrayIndexOutOfBoundsException. Values past index 2 are ignored.
		assert array.length >= 3;
		this.phi = array[0];
		this.the = array[1];
		this.psi = array[2];
	}

	/**
	 * @param phi
	 * @param the
	 * @param psi
	 */
	public Euler(double phi, double the, double psi) {
		this.phi = phi;
		this.the = the;
		this.psi = psi;
	}

	/**
	 * @param euler
	 *            the angles to copy
	 */
	public Euler(Euler euler) {
		this.phi = euler.phi;
		this.the = euler.the;
		this.psi = euler.psi;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		return new Euler(this);
	}

	/**
	 * @param euler
	 *            the angles to copy
	 * @return a new copy of the angles
	 */
	public static Euler copy(Euler euler) {
		return new Euler(euler);
	}

	/**
	 * Index 0 is phi, 1 is the, 2 is psi, the same order as the array constructor and toArray. Any
	 * other index gives NaN.
	 */
	@Override
	public double get(int row) {
		switch (row) {
		case 0:
			return phi;
		case 1:
			return the;
		case 2:
			return psi;
		default:
			return Double.NaN;
		}
	}

	@Override
	public void set(int row, double val) {
		// An index outside 0..2 is silently ignored.
		switch (row) {
		case 0:
			phi = val;
			break;
		case 1:
			the = val;
			break;
		case 2:
			psi = val;
			break;
		default:
			break;
		}
	}

	@Override
	public int size() {
		return 3;
	}

	public double[] createArray() {
		return new double[] { phi, the, psi };
	}

	@Override
	public boolean equals(Object o) {
		// A null argument gives false. Angles are compared with ==, so NaN is never equal, and 0.0
		// equals -0.0.
		if (!(o instanceof Euler))
			return false;
		Euler e = (Euler) o;
		if (phi != e.phi)
			return false;
		if (the != e.the)
			return false;
		if (psi != e.psi)
			return false;
		// all values are equal
		return true;
	}

	/**
	 * @return the phi in rad
	 */
	public double getPhi() {
		return phi;
	}

	/**
	 * @return the the in rad
	 */
	public double getThe() {
		return the;
	}

	/**
	 * @return the psi in rad
	 */
	public double getPsi() {
		return psi;
	}

	/**
	 * @return the phi in degrees
	 */
	public double getPhiDeg() {
		return Math.toDegrees(phi);
	}

	/**
	 * @return the the in degrees
	 */
	public double getTheDeg() {
		return Math.toDegrees(the);
	}

	/**
	 * @return the psi in degrees
	 */
	public double getPsiDeg() {
		return Math.toDegrees(psi);
	}

	/**
	 * @param phi
	 *            the phi to set in rad
	 */
	public void setPhi(double phi) {
		this.phi = phi;
	}

	/**
	 * @param the
	 *            the the to set in rad
	 */
	public void setThe(double the) {
		this.the = the;
	}

	/**
	 * @param psi
	 *            the psi to set in rad
	 */
	public void setPsi(double psi) {
		this.psi = psi;
	}

	/**
	 * This method initializes the euler angels from a quaternion
	 * 
	 * @param quaternion
	 *            the input quaternion
	 */
	public void fromQuaternion(Quaternion quaternion) {
		// The three fields are copied from a separate result rather than this object being
		// replaced, so existing references to this Euler see the new angles.
		Euler e = Conversion.eulerFromQuaternion(quaternion);
		this.phi = e.phi;
		this.the = e.the;
		this.psi = e.psi;
	}

	/**
	 * This method initializes the euler angels from a quaternion
	 * 
	 * @param q1
	 * @param q2
	 * @param q3
	 * @param q4
	 *            the components of the input quaternion
	 */
	public void fromQuaternion(double q1, double q2, double q3, double q4) {
		this.fromQuaternion(new Quaternion(q1, q2, q3, q4));
	}

	/**
	 * @return the quaternion created by these euler angles
	 */
	public Quaternion toQuaternion() {
		return Conversion.quaternionFromEuler(this);
	}

	/**
	 * @return the euler angles in string notation
	 */
	public String toString() {
		StringBuffer b = new StringBuffer(255);
		b.append("Euler Angle: ");
		// The fields hold radians, but the text shows degrees, cast to float, so it carries fewer
		// digits than the stored doubles.
		b.append("phi=" + (float) this.getPhiDeg() + "°, ");
		b.append("theta=" + (float) this.getTheDeg() + "°, ");
		b.append("psi=" + (float) this.getPsiDeg() + "°");
		return b.toString();
	}

	public static void main(String[] args) {
		for (int i = 0; i < 360; i++) {
			System.out.println(new Quaternion(0.0, Math.toRadians(i), 0.0).toEuler());
		}
	}

	/**
	 * Sets every angle whose absolute value is below the limit to zero.
	 * 
	 * @param smallest
	 */
	public void removeSmallValues(double smallest) {
		// The test is strictly less than, so an angle equal to the limit is kept. A zero or
		// negative limit changes nothing, and NaN angles are never zeroed.
		if (Math.abs(phi) < smallest) {
			phi = 0;
		}
		if (Math.abs(the) < smallest) {
			the = 0;
		}
		if (Math.abs(psi) < smallest) {
			psi = 0;
		}
	}

	/* (non-Javadoc)
	 * @see ch.aldeno.numerics.IVector#toList()
	 */
	@Override
	public List<Double> toList() {
		return ListUtils.from(new double[]{phi,the,psi});
	}

	/* (non-Javadoc)
	 * @see ch.aldeno.numerics.IVector#toArray()
	 */
	@Override
	public double[] toArray() {
		// Each call returns a new array, so changing it does not change the angles.
		return new double[] { phi, the, psi };
	}

}
