package ch.aldeno.fx.panels;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;

/**
 * Subclass of HBox implementing a pane for FxButtons
 */
public class HButtonBox extends HBox {

	/**
	 * 8 pixels between buttons. Baseline alignment keeps the button texts on one line even when
	 * heights differ.
	 */
	public HButtonBox() {
		super(8);
		setAlignment(Pos.BASELINE_LEFT);
	}

	public HButtonBox(final Node... children) {
		super(8, children);
		setAlignment(Pos.BASELINE_LEFT);
	}
}
