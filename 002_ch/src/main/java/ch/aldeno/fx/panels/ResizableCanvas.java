/*
 * Provides a canvas that layout parents may resize between 100 and 10000 on each axis, starting at
 * 640 by 480 and redrawing through paint() after every resize.
 */
package ch.aldeno.fx.panels;

import ch.aldeno.beans.IPropertySupport;

import javafx.scene.canvas.Canvas;

abstract public class ResizableCanvas extends Canvas implements IPropertySupport {


	public ResizableCanvas() {
		super(640, 480);
	}

	public abstract void paint();

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public double minHeight(final double h) {
		return 100;
	}

	@Override
	public double maxHeight(final double h) {
		return 10000;
	}

	@Override
	public double prefHeight(final double h) {
		// Preferred size equals the minimum of 100, so a parent that does not stretch children
		// lays it out at 100 by 100.
		return minHeight(h);
	}

	@Override
	public double prefWidth(final double w) {
		return minWidth(w);
	}

	@Override
	public double minWidth(final double w) {
		return 100;
	}

	@Override
	public double maxWidth(final double w) {
		return 10000;
	}

	@Override
	public void resize(final double width, final double height) {
		// Width and height are set before paint() so the subclass draws at the new size.
		super.setWidth(width);
		super.setHeight(height);
		paint();
	}

	public double snap(final double x) {
		// Truncates toward zero and adds half a pixel: 12.7 becomes 12.5 and -3.7 becomes -2.5,
		// which centres one-pixel strokes on a pixel.
		return ((int) x) + 0.5;
	}

	public double s(final double x) {
		return ((int) x) + 0.5;
	}

}
