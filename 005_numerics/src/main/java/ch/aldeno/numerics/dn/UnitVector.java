/*
 * Presents a list of stored doubles in a chosen unit: get and set pass values through UnitHelper
 * conversions, while size, toList and toArray expose the stored values unconverted.
 */
package ch.aldeno.numerics.dn;

import ch.aldeno.numerics.IVector;
import ch.aldeno.units.UnitHelper;

import java.util.List;

import javax.measure.unit.Unit;

public class UnitVector implements IVector {

	private final Unit<?>	unit;
	private final List<Double> list;

	public UnitVector(List<Double> list, Unit<?> unit) {
		// Keeps the caller's list itself, so later changes through either reference are seen by
		// both.
		this.list= list;
		this.unit = unit;
	}

	@Override
	public double get(int row) {
		return UnitHelper.convTo(unit, list.get(row));
	}

	@Override
	public void set(int row, double val) {
		list.set(row, UnitHelper.convFr(unit, val));
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public List<Double> toList() {
		return list;
	}

	@Override
	public double[] toArray() {
		final double[] arr = new double[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i);
		}
		return arr;
	}

	public Unit<?> getUnit() {
		return unit;
	}

	public List<Double> getList() {
		return list;
	}
}
