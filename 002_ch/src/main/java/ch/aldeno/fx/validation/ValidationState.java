package ch.aldeno.fx.validation;

import javafx.scene.paint.Color;

/**
 * The state a validation mark shows, from none to error.
 */
public enum ValidationState {

	NONE(Color.TRANSPARENT),
	INFO(Color.DODGERBLUE),
	WARN(Color.ORANGE),
	ERROR(Color.RED);

	private final Color color;

	ValidationState(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
