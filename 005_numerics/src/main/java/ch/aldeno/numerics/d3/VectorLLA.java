package ch.aldeno.numerics.d3;

import ch.aldeno.numerics.IVector;
import ch.aldeno.util.fx.ListUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Lattitude - Longitude - Altitude vector (radians, radians, length units).
 */
public class VectorLLA implements IVector
{
  /**
   * The zero vector
   */
  public static final VectorLLA ZERO = new VectorLLA();
  
  /**
   * Lattitude in radians, specified by a right handed coordinate system (East
   * to West) and relative to a datum coordinate system (the Equator).
   */
  public double lat = 0;

  /**
   * Longitude in radians, specified by a right handed coordinate system (East
   * to West) and relative to a datum coordinate system (the Prime Meridian).
   */
  public double lon = 0;

  /*
   * Altitude in units of length specified by a right handed coordinate system
   * (Earths center going out).
   */
  public double alt = 0;

  /**
   * Construct an empty (zero) vector
   */
  public VectorLLA() { }

  /**
   * Creates a new vector from the first three values in an array
   * 
   * @param values The first three values represent latitude, longitude, and altitude
   */
  public VectorLLA( double[] values )
  {
    // The assert runs only when assertions are enabled. Otherwise a shorter array fails with
    // ArrayIndexOutOfBoundsException. Entries after the third are ignored.
    assert (values.length >= 3);
    lat = values[0];
    lon = values[1];
    alt = values[2];
  }

  /**
   * Creates a new vector from another
   * 
   * @param vector
   */
  public VectorLLA( VectorLLA vector )
  {
    lat = vector.lat;
    lon = vector.lon;
    alt = vector.alt;
  }

  /**
   * Creates a new vector with the given components
   * 
   * @param latitude
   * @param longitude
   * @param altitude
   */
  public VectorLLA( double latitude, double longitude, double altitude )
  {
    lat = latitude;
    lon = longitude;
    alt = altitude;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    // The copy constructor copies the three doubles, so the clone shares no state with this
    // vector.
    return new VectorLLA( this );
  }

  /**
   * Get a new vector that is a copy of the given one
   * 
   * @return The new vector
   */
  public static VectorLLA copy( VectorLLA vector )
  {
    return new VectorLLA( vector );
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
        return lat;

      case 1:
        return lon;

      case 2:
        return alt;

      default:
        // Rows outside 0..2 give NaN, and set ignores them. Row 0 is the latitude, row 1 the
        // longitude and row 2 the altitude.
        return Double.NaN;
    }
  }

  /**
   * Get the latitude in radians
   * 
   * @return The latitude
   */
  public double getLatitude()
  {
    return lat;
  }

  /**
   * Get the longitude in radians
   * @return The longitude
   */
  public double getLongitude()
  {
    return lon;
  }

  /**
   * Get the altitude
   * @return The altitude
   */
  public double getAltitude()
  {
    return alt;
  }

  /**
   * Get the latitude in degrees
   * 
   * @return The latitude
   */
  public double getLatitudeDeg()
  {
    // The fields hold radians and degrees are computed on each read. For example, lat = PI/2 reads
    // as about 90.
    return Math.toDegrees( lat );
  }

  /**
   * Get the longitude in degrees
   * @return The longitude
   */
  public double getLongitudeDeg()
  {
    return Math.toDegrees( lon );
  }

  /**
   * Get the length of the vector in length units
   * @return The length units.
   */
  public double getLength()
  {
    // The length is the altitude alone, and latitude and longitude do not enter it. length() below
    // returns the same value.
    return this.alt;
  }

  /**
   * Get the length of the vector in length units
   * @return The length units.
   */
  public double length()
  {
    return this.alt;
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
        lat = val;
        break;
      case 1:
        lon = val;
        break;
      case 2:
        alt = val;
        break;

      default:
    }
  }

  /**
   * Set the latitude
   * @param latitude The latitude in radians 
   */
  public void setLatitude( double latitude )
  {
    this.lat = latitude;
  }

  /**
   * Set the longitude
   * @param longitude The longitude in radians
   */
  public void setLongitude( double longitude )
  {
    this.lon = longitude;
  }

  /**
   * Set the altitude
   * @param altitude The altitude
   */
  public void setAltitude( double altitude )
  {
    this.alt = altitude;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    StringBuffer b = new StringBuffer( 255 );
    b.append( "VectorLLA: " );
    // The angles are printed in degrees with a degree sign, while the altitude is printed in its
    // stored length unit.
    b.append( "latitude=" + getLatitudeDeg() + "\u00b0, " );
    b.append( "longitude=" + getLongitudeDeg() + "\u00b0, " );
    b.append( "altitude=" + alt );

    return b.toString();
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
   * @return The components latitude, longitude, altitude
   */
  public double[] createArray()
  {
    return new double[] { lat, lon, alt };
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals( Object o )
  {
    if ( !(o instanceof VectorLLA) )
    {
      return false;
    }
    VectorLLA v = (VectorLLA) o;

    // Doubles are compared exactly. A NaN component never matches, and 0.0 matches -0.0.
    if ( lat != v.lat )
    {
      return false;
    }
    if ( lon != v.lon )
    {
      return false;
    }
    if ( alt != v.alt )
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
    return Arrays.hashCode( new double[] { lat + 0.0, lon + 0.0, alt + 0.0 } );
  }

  @Override
  public List<Double> toList()
  {
    return ListUtils.from( new double[] { lat, lon, alt } );
  }

  @Override
  public double[] toArray()
  {
    // Each call builds a new array in the order lat, lon, alt, which is the same order as get and
    // set.
    return new double[] { lat, lon, alt };
  }

}
