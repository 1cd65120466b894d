package ch.aldeno.fx.dialog;

import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.FxUtils;

import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * Builds the library's dialogs: stylesheet, title, masthead, icon, content and buttons.
 */
public class FxDialog {

	/**
	 * onBind runs when the dialog is about to show, onClose with the pressed button when it has
	 * closed.
	 */
	public static Dialog<ButtonType> createDialog(Node content, String title, String masthead, FxIcon icon, Runnable onBind,
			Consumer<ButtonType> onClose, ButtonType... buttons) {
		Dialog<ButtonType> dlg = new Dialog<>();
		FxUtils.addStylesheet(dlg);
		dlg.setResizable(true);
		dlg.setTitle(title);
		dlg.setHeaderText(masthead);
		if (icon != null) {
			dlg.setGraphic(FxField.icon(icon, 0.6));
		}
		dlg.getDialogPane().setContent(content);
		dlg.getDialogPane().getButtonTypes().addAll(buttons);
		dlg.setOnShowing(e -> onBind.run());
		dlg.setOnHidden(e -> onClose.accept(dlg.getResult()));
		return dlg;
	}
}
