package ch.aldeno.fx.control;

import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.input.KeyEvent;
import javafx.scene.web.HTMLEditor;

/**
 * Edits an HTML text, kept in the body property: a new body is shown, and each edit is stored.
 */
public class FxHtml extends HTMLEditor {

	private final StringProperty body = new SimpleStringProperty(this, "body");

	public FxHtml() {
		body.addListener((o, oldValue, newValue) -> {
			if (!Objects.equals(newValue, getHtmlText())) {
				setHtmlText(newValue != null ? newValue : "");
			}
		});
		addEventHandler(KeyEvent.KEY_RELEASED, e -> body.set(getHtmlText()));
		focusedProperty().addListener((o, was, is) -> {
			if (!is) {
				body.set(getHtmlText());
			}
		});
	}

	public void setBody(String html) {
		body.set(html);
	}

	public StringProperty bodyProperty() {
		return body;
	}
}
