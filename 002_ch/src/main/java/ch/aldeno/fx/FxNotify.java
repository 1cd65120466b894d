/*
 * Shows JavaFX alerts, input prompts, toast notifications and file or directory choosers, and logs
 * errors, warnings and info through SLF4J. The blocking methods call showAndWait, so they must run
 * on the FX application thread and return the user's answer. The fx* variants wrap the same calls
 * in Platform.runLater, so any thread can use them; they return at once and drop the result.
 * Toasts pick their hide delay from NotifyType and appear only when a window exists. The choosers
 * keep the last used folder through DirUtils under a caller-supplied key.
 */
package ch.aldeno.fx;

import ch.aldeno.file.DirUtils;
import ch.aldeno.fx.panels.FormLayout;
import ch.aldeno.fx.panels.impl.FxSelectionPanel;

import java.io.File;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.property.Property;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.Region;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Duration;

import org.controlsfx.control.Notifications;
import org.controlsfx.dialog.ExceptionDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxNotify
{
	private static final Logger log = LoggerFactory.getLogger(FxNotify.class);

	/**
	 * One value picks both the hide delay in duration and the Notifications show method in notify.
	 */
	private static enum NotifyType
	{
		Info,
		Warn,
		Error,
	}

	/**
	 * The exception is passed after the two placeholders are filled, so SLF4J logs its stack trace
	 * too. The dialog then shows the throwable itself.
	 */
	public static Optional<ButtonType> error(final String header, final Throwable ex)
	{
		log.error("{}: {}", header, ex.getMessage(), ex);

		ExceptionDialog alert = new ExceptionDialog(ex);
		alert.setHeaderText(header);

		return alert.showAndWait();
	}

	/**
	 * Queues the dialog on the FX thread and returns before it appears, so the button result is
	 * lost.
	 */
	public static void fxError(final String header, final Throwable ex)
	{
		Platform.runLater(() -> error(header, ex));
	}

	/**
	 * Both steps run in one runnable, and showAndWait blocks, so Platform.exit runs only after the
	 * user closes the error dialog.
	 */
	public static void fxErrorAndExit(final String header, final Throwable ex)
	{
		Platform.runLater(() -> { error(header, ex); Platform.exit(); });
	}

	/**
	 * The header serves as both the window title and the header text; the message goes into the
	 * content area.
	 */
	public static Optional<ButtonType> error(final String header, final String error)
	{
		log.error("{}: {}", header, error);

		Alert alert = new Alert(Alert.AlertType.ERROR);
		FxUtils.addStylesheet(alert);

		alert.setTitle(header);
		alert.setHeaderText(header);
		alert.setContentText(error);
		// Stops the pane from shrinking below its preferred height, so long messages are not cut
		// off.
		alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		return alert.showAndWait();
	}

	public static void fxError(final String header, final String error)
	{
		Platform.runLater(() -> error(header, error));
	}

	/**
	 * Only the body text is logged, not the header.
	 */
	public static Optional<ButtonType> warning(final String header, final String warning)
	{
		log.warn(warning);

		Alert alert = new Alert(Alert.AlertType.WARNING);
		FxUtils.addStylesheet(alert);

		alert.setTitle(header);
		alert.setHeaderText(header);
		alert.setContentText(warning);
		alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		return alert.showAndWait();
	}

	public static void fxWarning(final String header, final String warning)
	{
		Platform.runLater(() -> warning(header, warning));
	}

	public static Optional<ButtonType> info(final String header, final String info)
	{
		log.info(info);

		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		FxUtils.addStylesheet(alert);

		alert.setTitle(header);
		alert.setHeaderText(header);
		alert.setContentText(info);
		alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		return alert.showAndWait();
	}

	public static void fxInfo(final String header, final String info)
	{
		Platform.runLater(() -> info(header, info));
	}

	/**
	 * Same as fxNotifyInfo.
	 */
	public static void fxNotify(final String header, final String text)
	{
		fxNotifyInfo(header, text);
	}

	public static void fxNotifyInfo(final String header, final String text)
	{
		Platform.runLater(() -> notify(header, text, NotifyType.Info));
	}

	public static void fxNotifyWarn(final String header, final String text)
	{
		Platform.runLater(() -> notify(header, text, NotifyType.Warn));
	}

	public static void fxNotifyError(final String header, final String text)
	{
		Platform.runLater(() -> notify(header, text, NotifyType.Error));
	}

	/**
	 * Warn gives 30 s and Error 60 s; Info and anything else fall to the 20 s default.
	 */
	private static Duration duration(NotifyType type)
	{
		switch (type)
		{
			case Warn:
				return Duration.seconds(30.0);
			case Error:
				return Duration.seconds(60.0);
			default:
				return Duration.seconds(20.0);
		}
	}

	/**
	 * Must run on the FX thread; the fxNotify* methods reach it only through Platform.runLater.
	 */
	private static void notify(final String title, final String text, final NotifyType type)
	{
		Notifications notificationBuilder = Notifications.create()
				.title(title)
				.text(text)
				.position(Pos.BOTTOM_RIGHT)
				.hideAfter(duration(type));

		//If there's no open window there is no place to show notification
		if (!Window.getWindows().isEmpty()) {
			// Only the first registered window is checked. If it is hidden it is shown before the
			// toast is raised.
			Stage stage = (Stage) Window.getWindows().get(0);
			if (!stage.isShowing())
			{
			    stage.show();
			}

			// Each NotifyType value has its own case, so each type gets the matching icon style.
			switch (type)
			{
				case Info:
					notificationBuilder.showInformation();
					break;
				case Warn:
					notificationBuilder.showWarning();
					break;
				case Error:
					notificationBuilder.showError();
					break;
			}
		}
	}

	/**
	 * Returns true only when the result is OK; Cancel or any other button gives false.
	 */
	public static boolean confirm(final String header, final String question)
	{
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		FxUtils.addStylesheet(alert);

		alert.setTitle(header);
		alert.setHeaderText(header);
		alert.setContentText(question);
		alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		Optional<ButtonType> result = alert.showAndWait();
		return result.get() == ButtonType.OK;
	}

	/**
	 * Returns the typed text, which may be empty, whenever the dialog yields a button, otherwise
	 * null. OK is the only button added.
	 */
	public static String password(final String title, final String header)
	{
		PasswordField field = new PasswordField();
		field.setPromptText("Password");

		FormLayout pane = new FormLayout();
		pane.addRel("Password", field);

		Dialog<ButtonType> dlg = new Dialog<>();
		FxUtils.addStylesheet(dlg);

		dlg.setTitle(title);
		dlg.setHeaderText(header);
		dlg.setGraphic(FxField.icon(FxIcon.Protection, 0.6));

		dlg.getDialogPane().setContent(pane);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.OK);

		pane.requestFocusFor(field);

		Optional<ButtonType> ret = dlg.showAndWait();
		return (ret.isPresent() ? field.getText() : null);
	}

	/**
	 * TextInputDialog yields the text only when confirmed; cancelling gives an empty Optional.
	 */
	public static Optional<String> input(final String title, final String question)
	{
		TextInputDialog dialog = new TextInputDialog();
		dialog.setTitle(title);
		dialog.setContentText(question);
		dialog.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		return dialog.showAndWait();
	}

	/**
	 * Like the two-argument input, but the field starts filled with defaultValue and the header
	 * text is set as well.
	 */
	public static Optional<String> input(final String header, final String question, final String defaultValue)
	{
		TextInputDialog dialog = new TextInputDialog(defaultValue);
		dialog.setTitle(header);
		dialog.setHeaderText(header);
		dialog.setContentText(question);
		dialog.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		return dialog.showAndWait();
	}

	/**
	 * Returns only the button the user pressed; the list and property are handed unchanged to
	 * FxSelectionPanel.createDialog.
	 */
	public static <T> Optional<ButtonType> selection(ObservableList<T> selectionList, Property<T> selectionProperty, String title, String description)
	{
		return FxSelectionPanel.createDialog(selectionList, selectionProperty, title, description).showAndWait();
	}

	/**
	 * Closing the dialog with no button result maps to CANCEL, so callers always get one of YES,
	 * NO or CANCEL.
	 */
	public static ButtonType yesNoCancel(String title, String question)
	{
		Dialog<ButtonType> dlg = new Dialog<>();
		FxUtils.addStylesheet(dlg);

		dlg.setTitle(title);
		dlg.setGraphic(FxField.icon(FxIcon.Checkmark, 0.6));

		dlg.getDialogPane().setContentText(question);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.YES);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.NO);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.CANCEL);
		dlg.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		Optional<ButtonType> ret = dlg.showAndWait();
		return ret.orElse(ButtonType.CANCEL);
	}

	/**
	 * The orElse fallback is CANCEL, which never equals YES, so NO or closing the window both give
	 * false.
	 */
	public static boolean yesNo(String title, String question)
	{
		Dialog<ButtonType> dlg = new Dialog<>();
		FxUtils.addStylesheet(dlg);

		dlg.setTitle(title);
		dlg.setGraphic(FxField.icon(FxIcon.Checkmark, 0.6));

		dlg.getDialogPane().setContentText(question);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.YES);
		dlg.getDialogPane().getButtonTypes().addAll(ButtonType.NO);
		dlg.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

		Optional<ButtonType> ret = dlg.showAndWait();
		return (ret.orElse(ButtonType.CANCEL) == ButtonType.YES);
	}

	/**
	 * The start folder comes from DirUtils for defaultDirKey, with defaultDir as fallback. For
	 * example, filterExt "csv" becomes the pattern "*.csv". The chooser has no owner window. It
	 * returns null on cancel or when the chosen file does not exist; on success the file's parent
	 * folder is saved under the key.
	 */
	public static File askLoadFile(final String filterText, final String filterExt, final String defaultDirKey, final File defaultDir)
	{
		File initialDir = DirUtils.defaultDir(defaultDirKey, defaultDir);

		FileChooser chooser = new FileChooser();
		chooser.setTitle("Load File");
		chooser.setInitialDirectory(initialDir);
		chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(filterText, "*." + filterExt));

		File f = chooser.showOpenDialog(null);
		if (f != null && f.exists())
		{
			DirUtils.updateDir(defaultDirKey, defaultDir, f.getParentFile());
			return f;
		}

		return null;
	}

	/**
	 * Same flow as askLoadFile, but the chosen folder itself is saved, and only if it exists and
	 * is a directory.
	 */
	public static File askDirectory(final String defaultDirKey, final File defaultDir)
	{
		File initialDir = DirUtils.defaultDir(defaultDirKey, defaultDir);

		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle("Select Directory");
		chooser.setInitialDirectory(initialDir);

		File f = chooser.showDialog(null);
		if (f != null && f.exists() && f.isDirectory())
		{
			DirUtils.updateDir(defaultDirKey, defaultDir, f);
			return f;
		}

		return null;
	}

	/**
	 * Demo: initJavaFx starts the toolkit, then one runnable queues the five toasts and opens a
	 * yes/no dialog.
	 */
	public static void main(String... args)
	{
		String txt = "Hello World, Hello World, Hello World, Hello World,\n Hello World, Hello World, Hello World, Hello World, Hello World, Hello World";
		FxUtils.initJavaFx();
		Platform.runLater( () -> {
			FxNotify.fxNotify("Start", txt);
			FxNotify.fxNotifyInfo("Notify", txt);
			FxNotify.fxNotifyWarn("Notify", txt);
			FxNotify.fxNotifyError("Notify", txt);
			FxNotify.fxNotify("Stop", txt);

			// The toasts queued above run only after this runnable reaches showAndWait, whose
			// nested event loop handles them while the dialog window is open.
			yesNo("YesNo", txt);
		});
	}
}
