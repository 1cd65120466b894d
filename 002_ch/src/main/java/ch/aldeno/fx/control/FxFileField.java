package ch.aldeno.fx.control;

import ch.aldeno.fx.FxField;

import java.io.File;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

/**
 * A text field for a file path with a button that chooses the file.
 */
public class FxFileField extends HBox {

	private final TextField text = new TextField();

	private final FileChooser chooser = new FileChooser();

	/**
	 * @param open true to choose an existing file, false to name a file to save
	 */
	public FxFileField(Window owner, String title, boolean open) {
		super(4);
		chooser.setTitle(title);
		Button choose = FxField.createButton("...");
		choose.setOnAction(e -> {
			File current = new File(text.getText());
			if (current.getParentFile() != null && current.getParentFile().isDirectory()) {
				chooser.setInitialDirectory(current.getParentFile());
			}
			File file = open ? chooser.showOpenDialog(owner) : chooser.showSaveDialog(owner);
			if (file != null) {
				text.setText(file.getPath());
			}
		});
		HBox.setHgrow(text, Priority.ALWAYS);
		getChildren().addAll(text, choose);
	}

	public void addFilter(ExtensionFilter filter) {
		chooser.getExtensionFilters().add(filter);
	}

	public TextField getText() {
		return text;
	}
}
