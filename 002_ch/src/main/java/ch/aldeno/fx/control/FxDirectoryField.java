/*
 * Provides a directory input made of a text field and a button. The button opens a directory
 * chooser at the typed directory and writes the chosen path back into the text field, which
 * callers reach through getText.
 */
package ch.aldeno.fx.control;

import ch.aldeno.fx.FxField;

import java.io.File;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

/**
 * A text field for a directory with a button that chooses it.
 */
public class FxDirectoryField extends HBox {

	private final TextField text = new TextField();

	public FxDirectoryField(Window owner, String title) {
		super(4);
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(title);
		Button choose = FxField.createButton("...");
		choose.setOnAction(e -> {
			// The chooser starts in the typed directory only if it exists as a directory.
			// Otherwise the chooser's own start is kept.
			File current = new File(text.getText());
			if (current.isDirectory()) {
				chooser.setInitialDirectory(current);
			}
			File dir = chooser.showDialog(owner);
			// A cancelled dialog returns null, and the typed text is kept.
			if (dir != null) {
				text.setText(dir.getPath());
			}
		});
		// The text field takes the extra width, and the button keeps its size.
		HBox.setHgrow(text, Priority.ALWAYS);
		getChildren().addAll(text, choose);
	}

	public TextField getText() {
		return text;
	}
}
