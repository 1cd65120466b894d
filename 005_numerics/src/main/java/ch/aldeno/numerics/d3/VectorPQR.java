package ch.aldeno.numerics.d3;

/**
 * The Angle Rate Vector. (p,q,r) components (radians per second).<br/>
 * The focus is on the rotation rates (p,q,r angular velocities in radians/sec)
 * about the XYZ axis (in model coordinates) relative to the ECI (fixed) XYZ
 * axis.
 */
public class VectorPQR extends VectorXYZ
{
  /**
   * The zero vector
   */
  public static final VectorPQR ZERO = new VectorPQR();

  /**
   * Construct an empty (zero) vector
   */
  public VectorPQR() { }

  /**
   * Creates a new vector from the first three values in an array
   * 
   * @param values The first three values represent p, q, and r
   */
  public VectorPQR( double[] values )
  {
    // p, q and r are stored in the inherited x, y and z. Rows 0..2 and getX/getY/getZ therefore
    // read p, q and r, which is how quaternionDot takes the rates.
    super( values );
  }

  /**
   * Creates a new vector from another
   * 
   * @param vector
   */
  public VectorPQR( VectorPQR vector )
  {
    super( vector );
  }

  /**
   * Creates a new vector with the given components
   * 
   * @param p
   * @param q
   * @param r
   */
  public VectorPQR( double p, double q, double r )
  {
    super( p, q, r );
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    // This override keeps the VectorPQR type on clone. equals is inherited, so a VectorPQR equals
    // a VectorXYZ that has the same components.
    return new VectorPQR( this );
  }

  /**
   * Get a new vector that is a copy of the given one
   * 
   * @return The new vector
   */
  public static VectorPQR copy( VectorPQR vector )
  {
    return new VectorPQR( vector );
  }

  /**
   * Get the p angular speed in [radians / s]
   * 
   * @return The angular speed
   */
  public double getP()
  {
    return x;
  }

  /**
   * Get the p angular speed in [degrees / s]
   * 
   * @return The angular speed
   */
  public double getPDeg()
  {
    // Rates are stored in radians per second and converted only on read. For example, p = PI rad/s
    // gives 180 deg/s.
    return Math.toDegrees( x );
  }

  /**
   * Get the q angular speed in [radians / s]
   * 
   * @return The angular speed
   */
  public double getQ()
  {
    return y;
  }

  /**
   * Get the q angular speed in [degrees / s]
   * 
   * @return The angular speed
   */
  public double getQDeg()
  {
    return Math.toDegrees( y );
  }

  /**
   * Get the r angular speed in [radians / s]
   * 
   * @return The angular speed
   */
  public double getR()
  {
    return z;
  }

  /**
   * Get the r angular speed in [degrees / s]
   * 
   * @return The angular speed
   */
  public double getRDeg()
  {
    return Math.toDegrees( z );
  }

  /**
   * Set the p angular speed
   * 
   * @param p The angular speed in [radians / s]
   */
  public void setP( double p )
  {
    // The value is not converted, so p must already be in radians per second.
    x = p;
  }

  /**
   * Set the q angular speed
   * 
   * @param q The angular speed in [radians / s]
   */
  public void setQ( double q )
  {
    y = q;
  }

  /**
   * Set the r angular speed
   * 
   * @param r The angular speed in [radians / s]
   */
  public void setR( double r )
  {
    z = r;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    StringBuffer b = new StringBuffer( 255 );
    b.append( "VectorPQR: " );
    b.append( "p=" + x + ", " );
    b.append( "q=" + y + ", " );
    b.append( "r=" + z );

    return b.toString();
  }
}
