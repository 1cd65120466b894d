package ch.aldeno.numerics.d3;

import ch.aldeno.numerics.IVector;
import ch.aldeno.util.fx.ListUtils;

import java.util.List;

/**
 * Alpha-Beta-V vector (radians, radians, velocity in length units per second).<br>
 * Represents a velocity vector in angular space relative to some vehicle nose.
 */
public class VectorABV implements IVector
{
  /**
   * The zero vector
   */
  public static final VectorABV ZERO = new VectorABV();
  
  /**
   * Alpha == angle of attack / flight path angle (vertical component) in [rad]
   */
  public double alpha = 0;

  /**
   * Beta == side slip angle (horizontal component) in [rad]
   */
  public double beta = 0;

  /**
   * V = magnitude of the vector in [length / second]
   */
  public double v = 0;

  /**
   * Construct an empty (zero) vector
   */
  public VectorABV() { }

  /**
   * Creates a new vector from the first three values in an array
   * 
   * @param values The first three values represent alpha, beta, and v
   */
  public VectorABV( double[] values )
  {
    // The assert runs only when assertions are enabled. Otherwise an array shorter than three
    // fails with ArrayIndexOutOfBoundsException. Entries after the third are ignored.
    assert (values.length >= 3);
    alpha = values[0];
    beta = values[1];
    v = values[2];
  }

  /**
   * Creates a new vector from another
   * 
   * @param vector
   */
  public VectorABV( VectorABV vector )
  {
    alpha = vector.alpha;
    beta = vector.beta;
    v = vector.v;
  }

  /**
   * Creates a new vector with the given components
   * 
   * @param alpha The angle of attack
   * @param beta The side slip angle
   * @param v The velocity
   */
  public VectorABV( double alpha, double beta, double v )
  {
    this.alpha = alpha;
    this.beta = beta;
    this.v = v;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    // The copy constructor copies all three doubles, so the clone shares no state with this
    // vector.
    return new VectorABV( this );
  }

  /**
   * Get a new vector that is a copy of the given one
   * 
   * @return The new vector
   */
  public static VectorABV copy( VectorABV vector )
  {
    return new VectorABV( vector );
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
      {
        return alpha;
      }

      case 1:
      {
        return beta;
      }

      case 2:
      {
        return v;
      }

      default:
      {
        // Rows outside 0..2 return NaN instead of throwing, and set ignores them. Row 0 is alpha,
        // row 1 is beta and row 2 is v.
        return Double.NaN;
      }
    }
  }

  /**
   * Get the angle of attack <code>alpha</code> in radians
   * 
   * @return The angle of attack
   */
  public double getAlpha()
  {
    return alpha;
  }

  /**
   * Get the side slip angle <code>beta</code> in radians
   * 
   * @return The side slip angle
   */
  public double getBeta()
  {
    return beta;
  }

  /**
   * Get the velocity <code>V</code> in some length per seconds
   * 
   * @return The velocity
   */
  public double getV()
  {
    return v;
  }

  /**
   * Get the angle of attack <code>alpha</code> in degrees
   * 
   * @return The angle of attack
   */
  public double getAlphaDeg()
  {
    // The fields always hold radians and degrees are only computed on read. For example, alpha =
    // PI/4 reads as about 45.
    return Math.toDegrees( alpha );
  }

  /**
   * Get the side slip angle <code>beta</code> in degrees
   * 
   * @return The side slip angle
   */
  public double getBetaDeg()
  {
    return Math.toDegrees( beta );
  }

  /**
   * Get the vector length as given by the velocity
   * 
   * @return The velocity
   */
  public double getLength()
  {
    return length();
  }

  /**
   * Compute the vector length as given by the velocity
   * 
   * @return The velocity
   * @see #getV()
   */
  public double length()
  {
    // The length is v itself and does not depend on the angles. A negative v is returned
    // unchanged.
    return v;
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
      {
        alpha = val;
        break;
      }

      case 1:
      {
        beta = val;
        break;
      }

      case 2:
      {
        v = val;
        break;
      }

      default:
        break;
    }
  }

  /**
   * Set the angle of attack <code>alpha</code>
   * 
   * @param alpha The angle value in radians
   */
  public void setAlpha( double alpha )
  {
    this.alpha = alpha;
  }

  /**
   * Set the side slip angle <code>beta</code>
   * 
   * @param beta The angle in radians
   */
  public void setBeta( double beta )
  {
    this.beta = beta;
  }

  /**
   * Set the velocity <code>v</code>
   * 
   * @param v The velocity as length per second
   */
  public void setV( double v )
  {
    this.v = v;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    StringBuffer b = new StringBuffer( 255 );
    b.append( "VectorABV: " );
    // The angles are printed in degrees although they are stored in radians. For example, beta =
    // PI/2 prints as about 90 followed by a degree sign.
    b.append( "alpha=" + getAlphaDeg() + "\u00b0, " );
    b.append( "beta=" + getBetaDeg() + "\u00b0, " );
    b.append( "v=" + v );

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
   * @return The components alpha, beta, v
   */
  public double[] createArray()
  {
    return new double[] { alpha, beta, v };
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals( Object o )
  {
    if ( !(o instanceof VectorABV) )
    {
      return false;
    }
    VectorABV abv = (VectorABV) o;

    // Doubles are compared exactly. A NaN component never matches, and 0.0 matches -0.0.
    if ( alpha != abv.alpha )
    {
      return false;
    }
    if ( beta != abv.beta )
    {
      return false;
    }
    if ( v != abv.v )
    {
      return false;
    }

    return true;
  }

  @Override
  public List<Double> toList()
  {
    // The order alpha, beta, v matches rows 0..2 of get and set, and matches createArray.
    return ListUtils.from( new double[] { alpha, beta, v } );
  }

  @Override
  public double[] toArray()
  {
    // Each call builds a new array, so writing to it leaves this vector unchanged.
    return new double[] { alpha, beta, v };
  }

}
