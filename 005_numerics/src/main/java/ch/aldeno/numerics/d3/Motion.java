package ch.aldeno.numerics.d3;

/**
 * Equations of motion for rigid bodies.
 *
 */
public class Motion {
    
    /**
     * Transports one body vector P from coordinates of point M to point P.
     * 
     * @param a_mm      The origin point M acceleration
     * @param a_pm      Acceleration of the body vector P in M frame
     * @param r_pm      The r vector between M and point P
     * @param v_pm      The v vector between M and point P
     * @param omega_m   The angular velocity of the body
     * @param omega_dot_m   The angular acceleration of the body
     * @return      The acceleration of P expressed in M coordinates
     */
    public static VectorXYZ acceleration(VectorXYZ a_mm, VectorXYZ a_pm, VectorXYZ r_pm, VectorXYZ v_pm,
            VectorXYZ omega_m, VectorXYZ omega_dot_m) {
        VectorXYZ a_p;
        // Skew matrices turn each cross product with omega_m or omega_dot_m into a matrix-vector
        // multiply.
        DblMatrix3 omega = LinAlg3.matrixForCrossProduct(omega_m);
        DblMatrix3 omega_dot = LinAlg3.matrixForCrossProduct(omega_dot_m);
        // Tangential term, omega_dot_m x r_pm.
        VectorXYZ a_tangential = LinAlg3.multiply(omega_dot,r_pm);
        // Coriolis term, 2 omega_m x v_pm.
        VectorXYZ a_coriolis = LinAlg3.multiply(2, LinAlg3.multiply(omega, v_pm));
        // Centripetal term, omega_m x (omega_m x r_pm).
        DblMatrix3 omega_sqr = LinAlg3.multiply(omega, omega);
        VectorXYZ a_centripedal = LinAlg3.multiply(omega_sqr, r_pm);
        // All five terms are summed without conversion, so each must already be expressed in M
        // coordinates.
        a_p = LinAlg3.add(a_mm, a_pm, a_tangential, a_coriolis, a_centripedal);
        return a_p;
    }
    
    /**
     * The system (u,v,w) is attached at point M of the body, has its origin in M and turns with it.
     * 
     * R_m = Sum_i (F_im) = Sum_i (F_i)         ... the sum of all system forces
     * 
     * @param F_m       Sum of all reduced system forces at point M
     * @param mass      Mass of the rigid body
     * @param v_m       Linear velocity of the rigid body expressed in the body frame coordinates
     * @param omega_mm  Current angular velocity of the body around (u,v,w)
     * @return          Linear acceleration of the body expressed in the body coordinates
     */
    public static VectorXYZ force(VectorXYZ F_m, double mass, VectorXYZ v_m, VectorPQR omega_mm) {
		// A zero mass makes 1.0/mass infinite. A zero force component then becomes 0 * Infinity =
		// NaN.
		VectorXYZ v1 = LinAlg3.multiply(1.0/mass, F_m);
		// Operand order is omega x v. Swapping it flips the sign of this term.
		VectorXYZ v2 = LinAlg3.crossProduct(omega_mm,v_m);
		return LinAlg3.subtract(v1,v2);
    }
    
    /**
     * Angular acceleration from moments: inverse(I_m) * (M_m - omega x (I_m * omega)).
     * 
     * @param M_m       the moments, or torques, of force (torque) around the body coordinates system (u,v,w)
     * @param I_m       the tensor of inertia of the rigid body about M coordinates.
     * @param omega_mm  the angular velocity of the rigid body
     * @return the angular acceleration of the rigid body
     */
    public static VectorXYZ moment(VectorXYZ M_m ,DblMatrix3 I_m , VectorPQR omega_mm) {
        DblMatrix3 omega = LinAlg3.matrixForCrossProduct(omega_mm);
        // omega-skew * I_m * omega equals omega x (I_m * omega), the gyroscopic term.
        VectorXYZ p1 = LinAlg3.multiply(LinAlg3.multiply(omega, I_m), omega_mm);
        VectorXYZ p2 = LinAlg3.subtract(M_m, p1);
        // invert returns all NaN when the determinant is not positive, so such a tensor yields a
        // NaN acceleration rather than an exception.
        DblMatrix3 I_m_invert = LinAlg3.invert(I_m);
        return LinAlg3.multiply(I_m_invert, p2);
    }

}
