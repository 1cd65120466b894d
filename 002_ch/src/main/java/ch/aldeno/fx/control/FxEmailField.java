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
 * A text field for an email address with a button that starts a mail to it.
 */
public class FxEmailField extends HBox {

	private final TextField text = new TextField();

	public FxEmailField() {
		super(4);
		Button mail = FxField.createButton(BoxiconsRegular.ENVELOPE);
		mail.setOnAction(e -> Tool.mail(URI.create("mailto:" + text.getText().trim())));
		HBox.setHgrow(text, Priority.ALWAYS);
		getChildren().addAll(text, mail);
	}

	public FxEmailField(int columns) {
		this();
		text.setPrefColumnCount(columns);
	}

	public TextField getText() {
		return text;
	}
}
