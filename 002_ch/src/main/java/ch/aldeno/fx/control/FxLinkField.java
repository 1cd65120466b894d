package ch.aldeno.fx.control;

import ch.aldeno.fx.FxField;
import ch.aldeno.util.Tool;

import java.net.URI;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.kordamp.ikonli.boxicons.BoxiconsRegular;

/**
 * A text field for a web address with a button that opens it in the browser.
 */
public class FxLinkField extends HBox {

	private final TextField text = new TextField();

	public FxLinkField() {
		super(4);
		Button open = FxField.createButton(BoxiconsRegular.LINK_EXTERNAL);
		open.setOnAction(e -> Tool.browse(URI.create(text.getText().trim())));
		HBox.setHgrow(text, Priority.ALWAYS);
		getChildren().addAll(text, open);
	}

	public FxLinkField(int columns) {
		this();
		text.setPrefColumnCount(columns);
	}

	public TextField getText() {
		return text;
	}
}
