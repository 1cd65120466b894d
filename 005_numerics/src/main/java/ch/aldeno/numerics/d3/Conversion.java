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
		double phi = Math.atan2(2 * (q3 * q4 - q1 * q2), 1 - 2 * (q2 * q2 + q3 * q3));
		// clamped, since rounding can push the sine just beyond 1 at theta = +-90 deg
		double the = Math.asin(Math.max(-1, Math.min(1, -2 * (q1 * q3 + q2 * q4))));
		double psi = Math.atan2(2 * (q2 * q3 - q1 * q4), 1 - 2 * (q3 * q3 + q4 * q4));
		return new Euler(phi, the, psi);
	}
}
