/*
 * Builds a one-column grid of labels and a link for an about box, filled from an AbstractVersion
 * and from Java system properties. Rows are placed top to bottom with thin splitters between
 * groups. createDialog wraps a new panel in a non-resizable dialog that has only an OK button and
 * the application stylesheet.
 */
package ch.aldeno.fx.panels.impl;

import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.util.Tool;
import ch.aldeno.version.AbstractVersion;

import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxAboutPanel extends GridPane {

	private static final Logger log = LoggerFactory.getLogger(FxAboutPanel.class);

	public FxAboutPanel(final AbstractVersion version) {
		super();

		// The final label fields are declared below the constructor but are still assigned here;
		// Java allows a final field to be assigned anywhere in the constructor.
		name = FxField.createLabel(version.getBrandName() + " :: " + version.getProductName()); //$NON-NLS-1$
		name.getStyleClass().add("important"); //$NON-NLS-1$
		vers = FxField.createLabel(version.getVersionString());
		vers.getStyleClass().add("important-gray"); //$NON-NLS-1$
		copy = FxField.createLabel(version.getCopyrightLong());
		// If a system property is absent, string concatenation inserts the text "null" instead of
		// failing.
		javaVersion = FxField.createLabel("Java Version " + System.getProperty("java.runtime.version") + " (" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ System.getProperty("sun.arch.data.model") + "bit)"); //$NON-NLS-1$ //$NON-NLS-2$
		javaHome = FxField.createLabel(System.getProperty("java.home")); //$NON-NLS-1$
		link = FxField.createLink(version.getWebAddress().toString(), "Click for more information.");
		// Reads the web address again when clicked, not when the panel is built.
		link.setOnAction(e -> Tool.browse(version.getWebAddress()));
		link.setPadding(Insets.EMPTY);

		// row is post-incremented on each add, so the nine nodes occupy rows 0 to 8 of column 0 in
		// the order written.
		int row = 0;
		add(name, 0, row++);
		add(vers, 0, row++);
		add(FxField.splitter(6), 0, row++);
		add(link, 0, row++);
		add(FxField.splitter(6), 0, row++);
		add(copy, 0, row++);
		add(FxField.splitter(6), 0, row++);
		add(javaVersion, 0, row++);
		add(javaHome, 0, row++);

		// Keeps the link out of the Tab focus order, so keyboard focus does not start on it.
		link.setFocusTraversable(false);
	}

	private final Label name;
	private final Label vers;
	private final Label copy;
	private final Label javaVersion;
	private final Label javaHome;
	private final Hyperlink link;

	public static Dialog<ButtonType> createDialog(final AbstractVersion version) {
		final Dialog<ButtonType> dlg = new Dialog<>();
		dlg.getDialogPane().getStylesheets().add("/ch/aldeno/fx/aldeno.css"); //$NON-NLS-1$
		dlg.setResizable(false);
		dlg.setTitle("About"); //$NON-NLS-1$
		dlg.setGraphic(FxField.icon(FxIcon.LightBulbOn, 0.6));
		dlg.getDialogPane().setContent(new FxAboutPanel(version));
		dlg.getDialogPane().getButtonTypes().add(ButtonType.OK);
		return dlg;
	}
}
