/*
 * Static helpers for IMatrix and IVector: element-wise arithmetic, products, transposition, row
 * and column swaps, min/max/average over valid entries, interval lookup, and linear or natural
 * cubic spline interpolation. Arithmetic operations build their result in a new array wrapped in a
 * DblMatrix or DblVector, while the swap, fill and set helpers change their arguments in place.
 * Spline use takes two steps: naturalSpline computes the knot second derivatives once, and
 * interpolateSpline combines them with locateLowerIndex for each x.
 */
package ch.aldeno.numerics.dn;

import ch.aldeno.math.InterpolationUtils;
import ch.aldeno.math.MathUtils;
import ch.aldeno.numerics.IMatrix;
import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.solver.LUDecomposition;

/**
 * Static matrix and vector operations.
 */
public final class LinAlg
{

  public static IMatrix add(final IMatrix m1, final IMatrix m2)
  {
    // The result is sized from m1 alone and m2 is read at the same indices, so m2 needs at least
    // as many rows and columns as m1.
    final double[][] m = new double[m1.getRows()][m1.getCols()];
    for (int i = 0; i < m1.getRows(); i++)
      for (int j = 0; j < m1.getCols(); j++)
        m[i][j] = m1.get(i, j) + m2.get(i, j);
    return new DblMatrix(m, m1.getRows(), m1.getCols());
  }

  //#########################################################################
  //# V e c t o r   O p e r a t i o n s
  //#########################################################################

  public static IVector add(final IVector v1, final IVector v2)
  {
    // The length follows v1, so v2 must be at least as long.
    final double[] v = new double[v1.size()];
    for (int i = 0; i < v1.size(); i++)
      v[i] = v1.get(i) + v2.get(i);
    return new DblVector(v);
  }

  public static double dotProduct(final IVector v1, final IVector v2)
  {
    // Sum of pairwise products over v1's length; for example, {1, 2} and {3, 4} give 3 + 8 = 11.
    double d = 0;
    for (int i = 0; i < v1.size(); i++)
      d += v1.get(i) * v2.get(i);
    return d;
  }

  public static IMatrix identity(final int number_of_rows)
  {
    // Builds an n-by-n matrix with 1.0 on the diagonal and 0.0 elsewhere; invert uses it as the
    // right-hand side.
    final double[][] I = new double[number_of_rows][number_of_rows];
    for (int i = 0; i < number_of_rows; i++)
      for (int j = 0; j < number_of_rows; j++)
        if (i == j)
          I[i][j] = 1.0;
        else
          I[i][j] = 0.0;

    return new DblMatrix(I, number_of_rows, number_of_rows);
  }

  //#########################################################################
  //# M a t r i x - M a t r i x   O p e r a t i o n s
  //#########################################################################

  public static IMatrix multiply(final IMatrix m1, final IMatrix m2)
  {
    // The result is m1.getRows() by m2.getCols(). The inner loop runs over m1's columns, so m2
    // needs at least that many rows.
    final double[][] m = new double[m1.getRows()][m2.getCols()];
    for (int i = 0; i < m1.getRows(); i++)
      for (int j = 0; j < m2.getCols(); j++)
      {
        m[i][j] = 0.0;
        for (int k = 0; k < m1.getCols(); k++)
          m[i][j] += m1.get(i, k) * m2.get(k, j);
      }
    return new DblMatrix(m, m1.getRows(), m2.getCols());
  }

  //#########################################################################
  //# M a t r i x - V e c t o r   O p e r a t i o n s
  //#########################################################################

  public static IVector multiply(final IMatrix m, final IVector v)
  {
    // Matrix times column vector: v needs at least m.getCols() entries, and the result has one
    // entry per matrix row.
    final double[] vRet = new double[m.getRows()];

    for (int i = 0; i < m.getRows(); i++)
    {
      vRet[i] = 0.0;
      for (int k = 0; k < m.getCols(); k++)
        vRet[i] += m.get(i, k) * v.get(k);
    }
    return new DblVector(vRet);
  }

  public static IMatrix multiply_transposed(final IMatrix m1, final IMatrix m2)
  {
    // Computes m1 times the transpose of m2 without building the transpose. Because m2 is read as
    // get(j, k), both matrices need the same column count, and the result is m1.getRows() by
    // m2.getRows().
    final double[][] m = new double[m1.getRows()][m2.getRows()];
    for (int i = 0; i < m1.getRows(); i++)
      for (int j = 0; j < m2.getRows(); j++)
      {
        m[i][j] = 0.0;
        for (int k = 0; k < m1.getCols(); k++)
          m[i][j] += m1.get(i, k) * m2.get(j, k);
      }
    return new DblMatrix(m, m1.getRows(), m2.getRows());
  }

  public static double multiply(final IVector v1, final IVector v2)
  {
    // Gives the same sum as dotProduct.
    double m = 0;
    for (int i = 0; i < v1.size(); i++)
      m += v1.get(i) * v2.get(i);
    return m;
  }

  public static IVector multiply(final double f, final IVector v)
  {
    final double[] r = new double[v.size()];
    for (int i = 0; i < v.size(); i++)
      r[i] = f * v.get(i);

    return new DblVector(r);
  }

  public static IVector multiply(final double f, final double[] v)
  {
    // The array is wrapped without copying, but the scaled values go into a new vector, so v
    // itself is left unchanged.
    return multiply(f, new DblVector(v));
  }

  public static IMatrix multiply_transposed(final IVector v1, final IVector v2)
  {
    // Outer product: entry (i, j) is v1[i] * v2[j], so {1, 2} and {3, 4} give [[3, 4], [6, 8]].
    final double[][] m = new double[v1.size()][v2.size()];
    for (int i = 0; i < v1.size(); i++)
      for (int j = 0; j < v2.size(); j++)
        m[i][j] = v1.get(i) * v2.get(j);

    return new DblMatrix(m, v1.size(), v2.size());
  }

  //#########################################################################
  //# M i s c e l l a n e o u s   M a t r i x   O p e r a t i o n s
  //#########################################################################

  public static IMatrix substract(final IMatrix m1, final IMatrix m2)
  {
    final double[][] m = new double[m1.getRows()][m1.getCols()];
    for (int i = 0; i < m1.getRows(); i++)
      for (int j = 0; j < m1.getCols(); j++)
        m[i][j] = m1.get(i, j) - m2.get(i, j);
    return new DblMatrix(m, m1.getRows(), m1.getCols());
  }

  public static IVector substract(final IVector v1, final IVector v2)
  {
    final double[] v = new double[v1.size()];
    for (int i = 0; i < v1.size(); i++)
      v[i] = v1.get(i) - v2.get(i);
    return new DblVector(v);
  }

  public static IMatrix transpose(final IMatrix m)
  {
    // The result has the dimensions swapped: entry (i, j) of m lands at (j, i).
    final double[][] mTrans = new double[m.getCols()][m.getRows()];
    for (int i = 0; i < m.getRows(); i++)
      for (int j = 0; j < m.getCols(); j++)
        mTrans[j][i] = m.get(i, j);
    return new DblMatrix(mTrans, m.getCols(), m.getRows());
  }

  //#########################################################################
  //# V e c t o r   T o o l s
  //#########################################################################

  public static void swapRows(final IVector v, final int row1, final int row2)
  {
    final double temp = v.get(row1);
    v.set(row1, v.get(row2));
    v.set(row2, temp);
  }

  public static void swapRows(final IMatrix m, final int row1, final int row2)
  {
    // Swaps whole rows in place, one column at a time, so the given matrix itself is modified.
    final int cols = m.getCols();
    for (int i = 0; i < cols; i++)
    {
      final double temp = m.get(row1, i);
      m.set(row1, i, m.get(row2, i));
      m.set(row2, i, temp);
    }
  }

  public static void swapCols(final IMatrix m, final int col1, final int col2)
  {
    final int rows = m.getRows();
    for (int i = 0; i < rows; i++)
    {
      final double temp = m.get(i, col1);
      m.set(i, col1, m.get(i, col2));
      m.set(i, col2, temp);
    }
  }

  /**
   * Given a monotonous Vector Vx (both ascending and descending are possible) and a value X,
   * this method determines an index j such that X is within [ v[j], v[j+1] [, the interval between
   * (and including) v[j] to (but excluding) vec[j+1]. If x is lower or higher than the entire range, 0 or length-2 is returned.
   * This value can then be used in interpolation function to validate or compute an accurate value.
   * <p/>
   * Notice: Vector Vx must have at least 2 values. Vx must be monotonous.
   */
  public static int locateLowerIndex(final IVector v, final double x, final int guessIndex)
  {
    final int rows = v.size();

    // Fast path. It tests the guessed cell and its two neighbours with ascending comparisons, and
    // each test keeps the upper index inside the vector. A caller that passes the previous result
    // therefore gets an answer without bisection when x has moved by at most one cell.
    if (guessIndex >= 0 && guessIndex <= rows - 2 && x >= v.get(guessIndex) && x < v.get(guessIndex + 1))
    {
      return guessIndex;
    }

    if (guessIndex - 1 >= 0 && guessIndex - 1 <= rows - 2 && x >= v.get(guessIndex - 1) && x < v.get(guessIndex + 0))
    {
      return guessIndex - 1;
    }

    if (guessIndex + 1 >= 0 && guessIndex + 1 <= rows - 2 && x >= v.get(guessIndex + 1) && x < v.get(guessIndex + 2))
    {
      return guessIndex + 1;
    }

    // Values before the first entry or beyond the last, in the direction of the data, clamp to the
    // first or last cell. x equal to the last value is not caught here, and the bisection then
    // returns rows - 2.
    final boolean ascnd = v.get(rows - 1) >= v.get(0);
    if (ascnd ? x < v.get(0) : x > v.get(0))
    {
      return 0;
    }

    if (ascnd ? x > v.get(rows - 1) : x < v.get(rows - 1))
    {
      return rows - 2;
    }

    // Bisection keeps x between v[j_lower] and v[j_upper], and ascnd inverts the test for
    // descending data. Example with v = {1, 2, 4, 8}, x = 3 and no usable guess: middle 1 (2 <= 3)
    // sets lower to 1, middle 2 (4 > 3) sets upper to 2, and 1 is returned.
    int j_lower = 0, j_middle = 0, j_upper = rows - 1;
    while (j_upper - j_lower > 1)
    {
      j_middle          = (j_upper + j_lower) >> 1;
      if (x >= v.get(j_middle) == ascnd)
      {
        j_lower = j_middle;
      }
      else
      {
        j_upper = j_middle;
      }
    }
    return j_lower;
  }

  public static double getMin(final IMatrix m)
  {
    final int rows = m.getRows();
    final int cols = m.getCols();

    // Starts at Double.MAX_VALUE and skips entries that MathUtils.isValid rejects. A matrix with
    // no accepted entry therefore returns Double.MAX_VALUE.
    double min = Double.MAX_VALUE;

    for (int i = 0; i < rows; i++)
      for (int j = 0; j < cols; j++)
      {
        final double v = m.get(i, j);
        if (MathUtils.isValid(v))
        {
          min = Math.min(min, v);
        }
      }

    return min;
  }

  public static double getMax(final IMatrix m)
  {
    final int rows = m.getRows();
    final int cols = m.getCols();

    // Mirror of getMin: returns -Double.MAX_VALUE when no entry is accepted.
    double max = -Double.MAX_VALUE;

    for (int i = 0; i < rows; i++)
      for (int j = 0; j < cols; j++)
      {
        final double v = m.get(i, j);
        if (MathUtils.isValid(v))
        {
          max = Math.max(max, v);
        }
      }

    return max;
  }

  // Min

  public static double getMin(final IVector xs)
  {
    double min = Double.MAX_VALUE;
    for (int i = 0; i < xs.size(); i++)
    {
      final double x = xs.get(i);
      if (MathUtils.isValid(x))
        min = Math.min(min, x);
    }
    return min;
  }

  public static double getMin(final IVector xs, final int from, final int to)
  {
    double min = Double.MAX_VALUE;
    // The range from..to is inclusive. A -1 in either bound returns the Double.MAX_VALUE start
    // unchanged.
    if (from == -1 || to == -1)
      return min;

    for (int i = from; i <= to; i++)
    {
      final double x = xs.get(i);
      if (MathUtils.isValid(x))
        min = Math.min(min, x);
    }
    return min;
  }

  // Max

  public static double getMax(final IVector xs)
  {
    double max = -Double.MAX_VALUE;
    for (int i = 0; i < xs.size(); i++)
    {
      final double x = xs.get(i);
      if (MathUtils.isValid(x))
        max = Math.max(max, x);
    }
    return max;
  }

  // Avg

  public static double getAvg(final IVector xs)
  {
    int count = 0;
    double sum = 0;
    for (int i = 0; i < xs.size(); i++)
    {
      final double x = xs.get(i);
      if (MathUtils.isValid(x))
      {
        sum += x;
        count++;
      }
    }
    // Averages only the accepted entries. With none, the division is 0.0 / 0 and yields NaN.
    return sum / count;
  }

  public static double getMax(final IVector xs, final int from, final int to)
  {
    // Uses the same inclusive range and -1 convention as the ranged getMin.
    double max = -Double.MAX_VALUE;
    if (from == -1 || to == -1)
      return max;

    for (int i = from; i <= to; i++)
    {
      final double x = xs.get(i);
      if (MathUtils.isValid(x))
        max = Math.max(max, x);
    }
    return max;
  }

  //##################################################################
  //# i n t e r n a l   O p e r a t i o n s
  //##################################################################

  public static double[] copy(final double[] v)
  {
    final double[] c = new double[v.length];
    for (int i = 0; i < v.length; i++)
      c[i] = v[i];
    return c;
  }

  public static void copy(final double[] from, final double[] to)
  {
    // Copies from.length entries, so to must be at least that long; any further entries in to are
    // left as they were.
    for (int i = 0; i < from.length; i++)
      to[i] = from[i];
  }

  public static void swapRows(final double[] v, final int row1, final int row2)
  {
    final double temp = v[row1];
    v[row1] = v[row2];
    v[row2] = temp;
  }

  public static void swapRows(final double[][] m, final int row1, final int row2)
  {
    // Swaps element by element using the length of row 0, so both rows need at least that many
    // entries.
    final int cols = m[0].length;
    for (int i = 0; i < cols; i++)
    {
      final double temp = m[row1][i];
      m[row1][i] = m[row2][i];
      m[row2][i] = temp;
    }
  }

  public static void swapCols(final double[][] m, final int col1, final int col2)
  {
    final int rows = m.length;
    for (int i = 0; i < rows; i++)
    {
      final double temp = m[i][col1];
      m[i][col1] = m[i][col2];
      m[i][col2] = temp;
    }
  }

  /**
   * Checks if a value-vector is strictly ascending.
   */
  public static boolean isMonotonic(final IVector v)
  {
    // Strict test: equal neighbours return false, as for {1, 2, 2}. Empty and single-entry vectors
    // return true.
    for (int i = 0; i < v.size() - 1; i++)
    {
      if (v.get(i) >= v.get(i + 1))
        return false;
    }
    return true;
  }

  // -- ## t o   A r r a y s  ----------------------------------------------

  /**
   * For those operations where performance matters, we want to offer a 'direct' accessor to the native 1D format
   */
  public static double[] toArray(final IVector v)
  {
    // For a DblVector the backing array itself is returned, so writing into the result changes the
    // vector. Other IVector types get a new copy.
    if (v instanceof DblVector)
      return ((DblVector) v).array;

    final int count = v.size();
    final double[] array = new double[count];
    for (int i = 0; i < count; i++)
    {
      array[i] = v.get(i);
    }
    return array;
  }

  public static double[][] toArray2D(final IVector v)
  {
    final int s = v.size();
    // Column layout: each entry becomes a one-element row, giving size() rows by 1 column.
    final double[][] arr = new double[s][1];
    for (int i = 0; i < s; i++)
    {
      arr[i][0] = v.get(i);
    }
    return arr;
  }

  /**
   * Returns the interpolated value
   */
  public static double interpolateLinear(final IVector vx, final IVector vy, final double x, final int guessIndex)
  {

    // Empty input gives NaN and a single point gives its constant value. These cases are settled
    // before locateLowerIndex, which needs at least two entries.
    if (vx.size() != vy.size())
      throw new IllegalArgumentException("The x and y vector do not have the same length");
    if (vy.size() == 0)
      return Double.NaN;
    if (vy.size() == 1)
      return vy.get(0);

    // An x outside the data is clamped to the first or last cell, so that cell's end points are
    // passed to InterpolationUtils.linear.
    final int j = LinAlg.locateLowerIndex(vx, x, guessIndex);

    final double xa = vx.get(j);
    final double ya = vy.get(j);
    final double xb = vx.get(j + 1);
    final double yb = vy.get(j + 1);
    return InterpolationUtils.linear(xa, ya, xb, yb, x);
  }

  /**
   * solves the Natural spline const
   */
  public static IVector naturalSpline(final IVector x, final IVector y)
  {
    // Uses the shorter of x and y. When y has at most one entry, the zero-filled s is returned as
    // it is.
    final int rows = Math.min(x.size(), y.size());

    final DblVector s = new DblVector(rows);
    final DblVector u = new DblVector(rows);

    if (y.size() <= 1) // just a point
      return s;

    s.array[0] = 0;
    u.array[0] = 0;

    // Forward sweep of the tridiagonal system for the natural spline's second derivatives. Here s
    // holds the elimination factor and u the transformed right-hand side; the back substitution
    // below turns s into the second derivatives.
    for (int i = 1; i < rows - 1; i++)
    {
      final double sig = (x.get(i) - x.get(i - 1)) / (x.get(i + 1) - x.get(i - 1));
      final double p = sig * s.get(i - 1) + 2.0;
      s.array[i] = (sig - 1.0) / p;
      // Right slope minus left slope; the next line scales this by 6 / (x[i+1] - x[i-1]) and folds
      // in the previous u.
      u.array[i] =
          (y.get(i + 1) - y.get(i)) / (x.get(i + 1) - x.get(i)) -
          (y.get(i) - y.get(i - 1)) / (x.get(i) - x.get(i - 1));
      u.array[i] = (6.0 * u.get(i) / (x.get(i + 1) - x.get(i - 1)) - sig * u.get(i - 1)) / p;
    }

    // Natural end condition: the last second derivative is zero.
    s.array[rows - 1] = 0;

    // Back substitution from the end. At k = 0 both s[0] and u[0] are zero, so the first second
    // derivative stays zero as well.
    for (int k = rows - 2; k >= 0; k--)
    {
      s.array[k] = s.get(k) * s.get(k + 1) + u.get(k);
    }

    return s;
  }

  /**
   * Returns the interpolated value
   */
  public static double interpolateSpline(final IVector vx, final IVector vy, final IVector vs, final double x, final int guessIndex)
  {
    if (vx.size() != vy.size() || vy.size() != vs.size())
      throw new IllegalArgumentException("The x, y and s vector do not have the same length");
    if (vy.size() == 0)
      return Double.NaN;
    if (vy.size() == 1)
      return vy.get(0);

    final int j = locateLowerIndex(vx, x, guessIndex);

    // Checks which side of the clamped cell x lies on, so that values outside the data follow a
    // straight line rather than the cubic.
    final boolean ascnd = vx.get(j + 1) >= vx.get(j);
    final boolean below = ascnd ? x < vx.get(j) : x > vx.get(j);
    final boolean above = ascnd ? x > vx.get(j + 1) : x < vx.get(j + 1);
    if (below)
    {
      /* we calculate the gradient at the border */
      final double h = (vx.get(j + 1) - vx.get(j));
      // Since h / h is 1, this reduces to m = (y[j+1] - y[j]) / h - h * s[j] / 3 - h * s[j+1] / 6,
      // the cubic's slope at x[j]. The result continues that tangent out to x.
      final double a = (vx.get(j + 1) - vx.get(j)) / h;
      final double m = (vy.get(j + 1) - vy.get(j)) / h - (3.0 * a * a - 1.0) / 6.0 * h * vs.get(j) - 1.0 / 6.0 * h * vs.get(j + 1);
      return vy.get(j) + m * (x - vx.get(j));
    }
    else if (above)
    {
      /* we calculate the gradient at the border */
      final double h = (vx.get(j + 1) - vx.get(j));
      // With b = 1, m = (y[j+1] - y[j]) / h + h * s[j] / 6 + h * s[j+1] / 3, which is the cubic's
      // slope at x[j+1].
      final double b = (vx.get(j + 1) - vx.get(j)) / h;
      final double m = (vy.get(j + 1) - vy.get(j)) / h + 1.0 / 6.0 * h * vs.get(j) + (3.0 * b * b - 1.0) / 6.0 * h * vs.get(j + 1);
      return vy.get(j + 1) + m * (x - vx.get(j + 1));
    }
    else
    {
      final double h = (vx.get(j + 1) - vx.get(j));
      // a and b weight the two end points and sum to 1. At the midpoint both are 0.5 and a³ - a is
      // -0.375, so the curvature term adds -0.375 * (s[j] + s[j+1]) * h² / 6 to the straight-line
      // value.
      final double a = (vx.get(j + 1) - x) / h;
      final double b = (x - vx.get(j)) / h;
      return a * vy.get(j) + b * vy.get(j + 1) + ((a * a * a - a) * vs.get(j) + (b * b * b - b) * vs.get(j + 1)) * (h * h) / 6.0;
    }
  }

  public static boolean isValid(final IVector v)
  {
    // Returns true as soon as one entry passes MathUtils.isValid. An empty vector gives false.
    final int rows = v.size();

    for (int i = 0; i < rows; i++)
    {
      if (MathUtils.isValid(v.get(i)))
        return true;
    }
    return false;
  }

  public static IVector col(final IMatrix m, final int col)
  {
    // Copies column col into a new vector with m.getRows() entries.
    final DblVector vec = new DblVector(m.getRows());
    for (int i = 0; i < m.getRows(); i++)
      vec.set(i, m.get(i, col));
    return vec;
  }

  public static IVector row(final IMatrix m, final int row)
  {
    final DblVector vec = new DblVector(m.getCols());
    for (int i = 0; i < m.getCols(); i++)
      vec.set(i, m.get(row, i));
    return vec;
  }

  public static void fillCol(final IMatrix m, final IVector v, final int col)
  {
    // Writes v into column col in place, so v needs at least m.getRows() entries.
    for (int i = 0; i < m.getRows(); i++)
      m.set(i, col, v.get(i));
  }

  public static void fillRow(final IMatrix m, final IVector v, final int row)
  {
    for (int i = 0; i < m.getCols(); i++)
      m.set(row, i, v.get(i));
  }

  public static void fillMatrix(final IMatrix t, final IMatrix s, final int row, final int col)
  {
    // Copies all of s into t with s's (0, 0) at (row, col). t must extend to row + s.getRows() - 1
    // and col + s.getCols() - 1.
    for (int i = 0; i < s.getRows(); i++)
      for (int j = 0; j < s.getCols(); j++)
        t.set(row + i, col + j, s.get(i, j));
  }

  public static double _rowSum(final IMatrix m, final int row)
  {
    double sum = 0;
    for (int i = 0; i < m.getCols(); i++)
      sum += m.get(row, i);
    return sum;
  }

  public static double _colSum(final IMatrix m, final int col)
  {
    double sum = 0;
    for (int i = 0; i < m.getRows(); i++)
      sum += m.get(i, col);
    return sum;
  }

  public static double sum(final IVector v)
  {
    double sum = 0;
    for (int i = 0; i < v.size(); i++)
      sum += v.get(i);
    return sum;
  }

  public static IVector subVector(final IVector v, final int start, final int length)
  {
    // Copies length entries beginning at start into a new vector, so start + length must not
    // exceed v.size().
    final DblVector sub = new DblVector(length);
    for (int i = 0; i < length; i++)
      sub.set(i, v.get(start + i));
    return sub;
  }

  public static IVector toRadians(final IVector v)
  {
    final double[] rad = new double[v.size()];
    for (int i = 0; i < rad.length; i++)
      rad[i] = Math.toRadians(v.get(i));
    return new DblVector(rad);
  }

  public static IVector toDegrees(final IVector v)
  {
    final double[] deg = new double[v.size()];
    for (int i = 0; i < deg.length; i++)
      deg[i] = Math.toDegrees(v.get(i));
    return new DblVector(deg);
  }

  public static IMatrix invert(final IMatrix m) throws NumericsException
  {
    final LUDecomposition lu = new LUDecomposition(m);
    final IMatrix E = identity(m.getRows());
    return lu.solve(E);
  }

  public static float[] toFloat(final double[] ds)
  {
    // Rounds each entry to the nearest float, so digits beyond float precision are lost.
    final float[] fs = new float[ds.length];
    for (int i = 0; i < ds.length; i++)
      fs[i] = (float) ds[i];
    return fs;
  }

}
