package ch.aldeno.numerics.d3;

import java.util.Arrays;

public class Quaternion
{
  public double q1 = 0;
  public double q2 = 0;
  public double q3 = 0;
  public double q4 = 0;

  /**
   * Default constructor
   */
  public Quaternion() { }

  /**
   * Construct a Quaternion from an array
   * @param values An array containing four entries
   */
  public Quaternion( double[] values )
  {
    // The assert runs only when assertions are enabled. Otherwise an array shorter than four fails
    // on the index with ArrayIndexOutOfBoundsException. Entries after the fourth are ignored.
    assert (values.length >= 4);
    q1 = values[0];
    q2 = values[1];
    q3 = values[2];
    q4 = values[3];

    // The array is read as a direction only, so {2,0,0,0} is stored as (1,0,0,0). An all-zero
    // array divides by a zero length and every component becomes NaN.
    this.normalize();
  }

  /**
   * Construct a Quaternion from another quaternion
   * @param quat
   */
  public Quaternion( Quaternion quat )
  {
    this.q1 = quat.q1;
    this.q2 = quat.q2;
    this.q3 = quat.q3;
    this.q4 = quat.q4;

    // The copy is normalized again, so it differs from a source whose length was changed through
    // the setters.
    this.normalize();
  }

  /**
   * Construct a Quaternion from four values
   * @param q1
   * @param q2
   * @param q3
   * @param q4
   */
  public Quaternion( double q1, double q2, double q3, double q4 )
  {
    this.q1 = q1;
    this.q2 = q2;
    this.q3 = q3;
    this.q4 = q4;

    this.normalize();
  }

  /**
   * Construct a quaternion from an {@link Euler}
   * @param euler The angle
   */
  public Quaternion( Euler euler )
  {
    // The components are taken as Conversion returns them, and normalize() is not called here.
    fromEuler( euler );
  }

  /**
   * Construct a quaternion from euler angles
   * @param phi
   * @param theta
   * @param psi
   */
  public Quaternion( double phi, double theta, double psi )
  {
    fromEuler( phi, theta, psi );
  }

  /**
   * Get the value at the given row
   * @param row
   * @return The value, or NaN if the row doesn't exist
   */
  public double get( int row )
  {
    switch ( row )
    {
      case 0:
        return q1;

      case 1:
        return q2;

      case 2:
        return q3;

      case 3:
        return q4;

      default:
        break;
    }

    // Rows outside 0..3 give NaN instead of an exception. Row 0 is q1 and row 3 is q4.
    return Double.NaN;
  }

  /**
   * Get the first component
   * @return the first component
   */
  public double getQ1()
  {
    return q1;
  }

  /**
   * Set the first component
   * @param q1 the component value
   */
  public void setQ1( double q1 )
  {
    // Setters store the raw value and do not normalize. The length stays away from one until
    // normalize() is called.
    this.q1 = q1;
  }

  /**
   * Get the second component
   * @return the second component
   */
  public double getQ2()
  {
    return q2;
  }

  /**
   * Set the second component
   * @param q2 the component value
   */
  public void setQ2( double q2 )
  {
    this.q2 = q2;
  }

  /**
   * Get the third component
   * @return the third component
   */
  public double getQ3()
  {
    return q3;
  }

  /**
   * Set the third component
   * @param q3 the component value
   */
  public void setQ3( double q3 )
  {
    this.q3 = q3;
  }

  /**
   * Get the fourth component
   * @return the fourth component
   */
  public double getQ4()
  {
    return q4;
  }

  /**
   * Set the fourth component
   * @param q4 the component value
   */
  public void setQ4( double q4 )
  {
    this.q4 = q4;
  }

  /**
   * Returns the quaternion length.
   * @return The quaternion length.
   */
  public double getLength()
  {
    return length();
  }

  /**
   * Returns the quaternion length.
   * @return The quaternion length.
   */
  public double length()
  {
    return Math.sqrt( Math.pow( q1, 2 ) + Math.pow( q2, 2 ) + Math.pow( q3, 2 ) + Math.pow( q4, 2 ) );
  }

  /**
   * This routine Normalizes the quaternion such that its magnitude is one.
   */
  public void normalize()
  {
    double length = length();
    // The comparison is exact, so any length other than exactly 1.0 rescales. For example,
    // (1,1,1,1) has length 2 and becomes (0.5,0.5,0.5,0.5).
    if ( length != 1.0 )
    {
      q1 /= length;
      q2 /= length;
      q3 /= length;
      q4 /= length;
    }
  }

  /**
   * Set the value in a row
   * @param row the row
   * @param val The value
   */
  public void set( int row, double val )
  {
    switch ( row )
    {
      case 0:
        q1 = val;
        break;

      case 1:
        q2 = val;
        break;

      case 2:
        q3 = val;
        break;

      case 3:
        q4 = val;
        break;

      default:
        // Rows outside 0..3 are ignored without an error.
        break;
    }
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    StringBuffer b = new StringBuffer( 255 );
    b.append( "Quaternion: " );

    b.append( "q1=" + q1 + ", " );
    b.append( "q2=" + q2 + ", " );
    b.append( "q3=" + q3 + ", " );
    b.append( "q4=" + q4 + ", " );
    b.append( "length=" + length() + ", " );
    // Every call runs a full conversion to Euler angles through Conversion.
    b.append( toEuler().toString() );

    return b.toString();
  }

  /**
   * Sets this quaternion to the values equivalent to the passed in Euler
   * angles.
   * @param euler The Euler angles to convert
   */
  public void fromEuler( Euler euler )
  {
    Quaternion q = Conversion.quaternionFromEuler( euler );
    this.q1 = q.q1;
    this.q2 = q.q2;
    this.q3 = q.q3;
    this.q4 = q.q4;
  }

  /**
   * Sets this quaternion to the values equivalent to the passed in Euler
   * angles.
   * @param phi phi euler angle
   * @param theta theta euler angle
   * @param psi psi euler angle
   */
  public void fromEuler( double phi, double theta, double psi )
  {
    this.fromEuler( new Euler( phi, theta, psi ) );
  }

  /**
   * Converts this quaternion to the equivalent Euler angle set.
   * @return The Euler angles
   */
  public Euler toEuler()
  {
    return Conversion.eulerFromQuaternion( this );
  }

  /**
   * Creates an array containing the ordered components
   * @return The components q1, q2, q3, q4
   */
  public double[] createArray()
  {
    return new double[] { q1, q2, q3, q4 };
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals( Object o )
  {
    if ( !(o instanceof Quaternion) )
    {
      return false;
    }
    Quaternion q = (Quaternion) o;

    // Doubles are compared exactly. A NaN component never matches, 0.0 matches -0.0, and a
    // quaternion with every sign flipped is unequal.
    if ( q1 != q.q1 )
    {
      return false;
    }
    if ( q2 != q.q2 )
    {
      return false;
    }
    if ( q3 != q.q3 )
    {
      return false;
    }
    if ( q4 != q.q4 )
    {
      return false;
    }

    return true;
  }

  /**
   * Hashes the components that equals compares; adding 0.0 makes -0.0 hash like 0.0.
   */
  @Override
  public int hashCode()
  {
    return Arrays.hashCode( new double[] { q1 + 0.0, q2 + 0.0, q3 + 0.0, q4 + 0.0 } );
  }

  /**
   * Compute the quaternion dot vector given the components.<br>
   * Function to compute the Quaternion Dot vector given the Quaternion inputs.
   * <ul>
   * <li>q1dot = 1/2 * (q2 * p + q3 * q + q4 * r);</li>
   * <li>q2dot = 1/2 * (-q1 * p - q4 * q + q3 * r);</li>
   * <li>q3dot = 1/2 * (q4 * p - q1 * q - q2 * r);</li>
   * <li>q4dot = 1/2 * (-q3 * p + q2 * q - q1 * r);</li>
   * </ul>
   * @param Q The Quaternion
   * @param P The Angle Rate vector
   * @return Qdot
   */
  public static Quaternion quaternionDot( Quaternion Q, VectorPQR P )
  {
    // extract the components from the vectors
    double p = P.getX();
    double q = P.getY();
    double r = P.getZ();

    double q1 = Q.getQ1();
    double q2 = Q.getQ2();
    double q3 = Q.getQ3();
    double q4 = Q.getQ4();

    // compute Qdot
    Quaternion ret = new Quaternion();
    // The result is a rate, not a rotation, so it is filled through the setters and never
    // normalized. Example: Q=(1,0,0,0) with P=(2,0,0) gives (0,-1,0,0).
    ret.setQ1( 0.5 * (q2 * p + q3 * q + q4 * r) );
    ret.setQ2( 0.5 * (-q1 * p - q4 * q + q3 * r) );
    ret.setQ3( 0.5 * (q4 * p - q1 * q - q2 * r) );
    ret.setQ4( 0.5 * (-q3 * p + q2 * q - q1 * r) );

    return ret;
  }

}
