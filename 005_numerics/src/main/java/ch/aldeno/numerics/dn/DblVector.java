/*
 * Holds a vector of doubles in a public array and exposes it through IVector. The double-varargs
 * constructor keeps the caller's array and toArray returns that same array, so writes on either
 * side are shared. The float, list and copy constructors allocate a new array instead.
 */
package ch.aldeno.numerics.dn;

import ch.aldeno.numerics.IVector;
import ch.aldeno.util.ScientificFormat;
import ch.aldeno.util.fx.ListUtils;

import java.util.List;

public class DblVector
    implements
        IVector
{
  //#########################################################################
  //# M e m b e r   V a r i a b l e s
  //#########################################################################

  /**
   * Direct access to the array. NOT RECOMMENDED!
   */
  public double[] array;

  //#########################################################################
  //# C o n s t r u c t o r   &   D e s t r u c t o r
  //#########################################################################

  /**
   * Constructor.
   */
  public DblVector(final int rows)
  {
    // Java already zero-fills new arrays, so this loop only restates the starting value.
    array = new double[rows];
    for (int i = 0; i < rows; i++)
      array[i] = 0.0;
  }

  /**
   * Constructor.
   */
  public DblVector(final double... array)
  {
    this.array = array;
  }

  /**
   * Constructor.
   */
  public DblVector(final float... array)
  {
    this.array = new double[array.length];
    for (int i = 0; i < array.length; i++)
      this.array[i] = array[i];
  }

  /**
   * Copy Constructor.
   */
  public DblVector(final DblVector v)
  {
    // Deep copy: later writes to v do not reach this vector.
    array = new double[v.size()];
    System.arraycopy(v.array, 0, array, 0, v.size());
  }

  /**
   * Constructor.
   */
  public DblVector(final List<Double> v)
  {
    array = new double[v.size()];
    for (int i = 0; i < v.size(); i++)
      array[i] = v.get(i);
  }

  /**
   * Returns a DblVector with its own copy of the array, built by the copy constructor.
   */
  public Object clone()
  {
    return new DblVector(this);
  }

  public void initialise(final double v)
  {
    for (int i = 0; i < array.length; i++)
      array[i] = v;
  }

  public void fill(final double[] array)
  {
    // Copies only as many entries as both arrays hold. When the target is longer, its tail keeps
    // its old values.
    final int l = Math.min(this.array.length, array.length);
    for (int i = 0; i < l; i++)
      this.array[i] = array[i];
  }

  @Override
  public double get(final int row)
  {
    return array[row];
  }

  @Override
  public void set(final int row, final double val)
  {
    array[row] = val;
  }

  @Override
  public int size()
  {
    return array.length;
  }

  public double length()
  {
    // Euclidean norm: for {3, 4} the square sum is 25 and the result is 5.
    double squareSum = 0.0;
    for (int i = 0; i < array.length; i++)
      squareSum += Math.pow(array[i], 2.0);
    return Math.sqrt(squareSum);
  }

  public double length(final int rowFrom, final int rowTo)
  {
    double squareSum = 0.0;
    // Half-open range: rowTo itself is excluded, so length(0, size()) equals length().
    for (int i = rowFrom; i < rowTo; i++)
      squareSum += Math.pow(array[i], 2.0);
    return Math.sqrt(squareSum);
  }

  public void swapRows(final int row1, final int row2)
  {
    final double temp = array[row1];
    array[row1] = array[row2];
    array[row2] = temp;
  }

  @Override
  public String toString()
  {
    final StringBuffer str = new StringBuffer();
    // An empty array prints as "[]". Otherwise the last entry is appended outside the loop so that
    // no separator trails it, giving "[a, b]" with each value formatted by
    // ScientificFormat.format9.
    if (array.length != 0)
    {
      str.append("[");
      for (int i = 0; i < array.length - 1; i++)
      {
        str.append(ScientificFormat.format9(array[i]));
        str.append(", ");
      }
      str.append(ScientificFormat.format9(array[array.length - 1]));
      str.append("]");
    }
    else
      str.append("[]");

    return str.toString();
  }

  @Override
  public List<Double> toList()
  {
    return ListUtils.from(array);
  }

  @Override
  public double[] toArray()
  {
    return array;
  }

  /**
   * Constructor leaving the array unset.
   */
  public DblVector()
  {
  }
}
