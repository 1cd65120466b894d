package ch.aldeno.numerics.d3;

/**
 * Converts between Euler angles (roll phi, pitch theta, yaw psi, radians) and the unit quaternion
 * of Quaternion.quaternionDot, whose vector part q2, q3, q4 is that of the body-to-earth
 * quaternion negated.
 */
public class Conversion {

	public static Quaternion quaternionFromEuler(Euler euler) {
		double cphi = Math.cos(euler.getPhi() / 2), sphi = Math.sin(euler.getPhi() / 2);
		double cthe = Math.cos(euler.getThe() / 2), sthe = Math.sin(euler.getThe() / 2);
		double cpsi = Math.cos(euler.getPsi() / 2), spsi = Math.sin(euler.getPsi() / 2);
		return new Quaternion(
				cphi * cthe * cpsi + sphi * sthe * spsi,
				-(sphi * cthe * cpsi - cphi * sthe * spsi),
				-(cphi * sthe * cpsi + sphi * cthe * spsi),
				-(cphi * cthe * spsi - sphi * sthe * cpsi));
	}

	public static Euler eulerFromQuaternion(Quaternion q) {
		double q1 = q.getQ1(), q2 = q.getQ2(), q3 = q.getQ3(), q4 = q.getQ4();
		double sinThe = -2 * (q1 * q3 + q2 * q4);
		if (Math.abs(sinThe) > 1 - 1e-15) {
			// theta = +-90 deg within rounding: only phi -+ psi is defined, so psi is taken as 0
			return new Euler(Math.atan2(-2 * q1 * q2, q1 * q1 - q2 * q2), Math.copySign(Math.PI / 2, sinThe), 0);
		}
		double phi = Math.atan2(2 * (q3 * q4 - q1 * q2), 1 - 2 * (q2 * q2 + q3 * q3));
		double the = Math.asin(sinThe);
		double psi = Math.atan2(2 * (q2 * q3 - q1 * q4), 1 - 2 * (q3 * q3 + q4 * q4));
		return new Euler(phi, the, psi);
	}
}
