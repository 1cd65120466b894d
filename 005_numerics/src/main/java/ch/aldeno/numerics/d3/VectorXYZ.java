package ch.aldeno.numerics.d3;

import ch.aldeno.numerics.IVector;
import ch.aldeno.util.fx.ListUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Mandala position vector (ECI XYZ component).<br>
 * Coordinate system is assumed with origin at earth center
 * with X-Axis through intersection of equator and local
 * meridian defined by longitude 0 (i.e. along X-Axis)
 */
public class VectorXYZ implements IVector
{
  /**
   * The zero vector
   */
  public static final VectorXYZ ZERO = new VectorXYZ();
  
  /**
   * The x component
   */
  public double x = 0;

  /**
   * The y component
   */
  public double y = 0;

  /**
   * The z component
   */
  public double z = 0;

  /**
   * Construct an empty (zero) vector
   */
  public VectorXYZ() { }

  /**
   * Creates a new vector from the first three values in an array
   * 
   * @param values The first three values represent x, y, and z
   */
  public VectorXYZ( double[] values )
  {
    // The assert runs only when assertions are enabled. Otherwise a shorter array fails with
    // ArrayIndexOutOfBoundsException. Entries after the third are ignored.
    assert (values.length >= 3);
    x = values[0];
    y = values[1];
    z = values[2];
  }

  /**
   * Creates a new vector from another
   * 
   * @param vector
   */
  public VectorXYZ( VectorXYZ vector )
  {
    x = vector.x;
    y = vector.y;
    z = vector.z;
  }

  /**
   * Creates a new vector with the given components
   * 
   * @param x
   * @param y
   * @param z
   */
  public VectorXYZ( double x, double y, double z )
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    return new VectorXYZ( this );
  }

  /**
   * Get a new vector that is a copy of the given one
   * 
   * @return The new vector
   */
  public static VectorXYZ copy( VectorXYZ vector )
  {
    return new VectorXYZ( vector );
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals( Object obj )
  {
    if ( obj instanceof VectorXYZ )
    {
      VectorXYZ v = (VectorXYZ) obj;
      // Doubles are compared exactly, and a NaN component never matches. Because of the instanceof
      // test, subclasses such as VectorPQR compare equal to a plain VectorXYZ with the same
      // components.
      return x == v.x && y == v.y && z == v.z;
    }
    return false;
  }

  /**
   * Hashes the components that equals compares; adding 0.0 makes -0.0 hash like 0.0.
   */
  @Override
  public int hashCode()
  {
    return Arrays.hashCode( new double[] { x + 0.0, y + 0.0, z + 0.0 } );
  }

  /*
   * (non-Javadoc)
   * @see ch.aldeno.numerics.IVector#get(int)
   */
  @Override
  public double get( int row )
  {
    switch ( row )
    {
      case 0:
        return x;

      case 1:
        return y;

      case 2:
        return z;

      default:
        // Rows outside 0..2 give NaN, and set ignores them.
        return Double.NaN;
    }
  }

  /**
   * Get the x component
   * 
   * @return The x value
   */
  public double getX()
  {
    return x;
  }

  /**
   * Get the y component
   * 
   * @return the y value
   */
  public double getY()
  {
    return y;
  }

  /**
   * Get the z component
   * 
   * @return the z value
   */
  public double getZ()
  {
    return z;
  }

  /**
   * Get the vector length
   * 
   * @return The length
   */
  public double getLength()
  {
    return length();
  }

  /**
   * Compute the vector length
   * 
   * @return The length
   */
  public double length()
  {
    // Example: (3,4,12) gives sqrt(9+16+144) = 13.
    return Math.sqrt( x * x + y * y + z * z );
  }

  /**
   * Compute the 2D vector length for x and y components
   * 
   * @return The length (=Math.hypot(x, y))
   */
  public double lengthXY()
  {
    // Math.hypot avoids overflow and underflow in the intermediate squares. The z component is
    // ignored, and getGroundSpeed returns the same value.
    return Math.hypot( x, y );
  }

  /**
   * Compute the 2D vector length for y and z components
   * 
   * @return The length (=Math.hypot(z, y))
   */
  public double lengthYZ()
  {
    return Math.hypot( z, y );
  }

  /**
   * Compute the 2D vector length for x and z components
   * 
   * @return The length (=Math.hypot(x, z))
   */
  public double lengthXZ()
  {
    return Math.hypot( x, z );
  }

  /**
   * Compute the 2D ground speed as given through the x and y components
   * 
   * @return The length (=Math.hypot(x, y))
   */
  public double getGroundSpeed()
  {
    return Math.hypot( x, y );
  }

  /**
   * Compute the 2D heading as given through the x and y components relative to the x axis
   * 
   * @return The heading in radians
   */
  public double getHeading()
  {
    double heading = Math.atan2( y, x );
    // atan2 returns a value in (-PI, PI]. Negative results are shifted by 2*PI so the heading lies
    // in [0, 2*PI). For example, (0,-1) gives -PI/2, which becomes 3*PI/2. The point (0,0) gives
    // 0.
    return heading >= 0.0 ? heading : heading + Math.PI * 2.0;
  }

  /*
   * (non-Javadoc)
   * @see ch.aldeno.numerics.IVector#set(int, double)
   */
  @Override
  public void set( int row, double val )
  {
    switch ( row )
    {
      case 0:
        x = val;
        break;
      case 1:
        y = val;
        break;
      case 2:
        z = val;
        break;

      default:
    }
  }

  /**
   * Set x component
   * 
   * @param x The value
   */
  public void setX( double x )
  {
    this.x = x;
  }

  /**
   * Set y component
   * 
   * @param y The value
   */
  public void setY( double y )
  {
    this.y = y;
  }

  /**
   * Set z component
   * 
   * @param z The value
   */
  public void setZ( double z )
  {
    this.z = z;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // %g prints six significant digits and uses the decimal separator of the default locale.
    return String.format( "VectorXYZ: x=%g, y=%g, z=%g", x, y, z );
  }

  public double getMax()
  {
    // The comparison uses signed values, not magnitudes, so (-5,1,2) gives 2. Any NaN component
    // makes the result NaN.
    return Math.max( Math.max( x, y ), z );
  }

  public double getMin()
  {
    return Math.min( Math.min( x, y ), z );
  }

  /*
   * (non-Javadoc)
   * @see ch.aldeno.numerics.IVector#size()
   */
  @Override
  public int size()
  {
    return 3;
  }
  
  /**
   * Creates an array containing the ordered components
   * 
   * @return The components x, y, z
   */
  public double[] createArray()
  {
    return new double[] { x, y, z };
  }

  /**
   * Sets every component whose absolute value is below the given limit to zero
   * 
   * @param smallest The limit
   */
  public void removeSmallValues( double smallest )
  {
    // The test is strictly less-than, so a component equal to the limit is kept. A NaN component
    // always stays, and a limit of zero or less changes nothing. For example, a limit of 1e-9 sets
    // x = 5e-10 to 0.
    if ( Math.abs( x ) < smallest )
    {
      x = 0;
    }

    if ( Math.abs( y ) < smallest )
    {
      y = 0;
    }

    if ( Math.abs( z ) < smallest )
    {
      z = 0;
    }
  }

  @Override
  public List<Double> toList()
  {
    // The order x, y, z matches rows 0..2 of get and set, and each call builds a new list.
    return ListUtils.from( new double[] { x, y, z } );
  }

  @Override
  public double[] toArray()
  {
    return new double[] { x, y, z };
  }

}
