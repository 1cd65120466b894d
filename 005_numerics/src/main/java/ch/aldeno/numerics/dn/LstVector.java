package ch.aldeno.numerics.dn;

import ch.aldeno.numerics.IVector;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Vector implementation based on List.
 */
@XStreamAlias("LstVector")
@XStreamConverter(LstVectorConverter.class)
public class LstVector
    implements
        IVector
{

  //#####################################################
  //# m e m b e r   v a r i a b l e s
  //#####################################################

  private final List<Double> list;

  //#####################################################
  //# c o n s t r u c t o r   &   d e s t r u c t o r
  //#####################################################

  /**
   * Constructor.
   */
  public LstVector()
  {
    list = new ArrayList<>();
  }

  /**
   * Constructor.
   */
  public LstVector(final List<Double> list)
  {
    // Keeps the given list rather than a copy, so later changes through either reference are
    // shared.
    this.list = list;
  }

  /**
   * Copy Constructor.
   */
  public LstVector(final LstVector vector)
  {
    // Copies the elements, so the new vector is independent of the source list.
    list = new ArrayList<>(vector.list.size());
    list.addAll(vector.list);
  }

  @Override
  public double get(final int row)
  {
    // Unboxes the stored Double, so a null element throws NullPointerException.
    return list.get(row);
  }

  @Override
  public void set(final int row, final double val)
  {
    list.set(row, val);
  }

  @Override
  public int size()
  {
    return list.size();
  }

  public void clear()
  {
    list.clear();
  }

  public boolean add(final double v)
  {
    return list.add(v);
  }

  public boolean add(final Collection< ? extends Double> c)
  {
    return list.addAll(c);
  }

  @Override
  public List<Double> toList()
  {
    // Returns the live backing list, so changes to it change this vector.
    return list;
  }

  @Override
  public double[] toArray()
  {
    // Copies into a new array on each call, unlike DblVector.toArray.
    final double[] arr = new double[list.size()];
    for (int i = 0; i < list.size(); i++)
      arr[i] = list.get(i);
    return arr;
  }
  /**
   * Creates a vector holding the given values.
   */
  public static LstVector from(final double... values)
  {
    final LstVector list = new LstVector();
    for (final double v : values)
      list.add(v);
    return list;
  }

  public List<Double> getList()
  {
    // Returns the same live list as toList.
    return list;
  }
}
