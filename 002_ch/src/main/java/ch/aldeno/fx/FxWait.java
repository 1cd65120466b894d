/*
 * Shows an application-modal, always-on-top ProgressDialog bound to a Job, then submits the job to
 * the shared JobExecutor. Closing the progress window cancels the job. create builds a plain
 * dialog titled for pending work, using aldeno.css found from FxConst's package.
 */
package ch.aldeno.fx;

import ch.aldeno.task.Job;
import ch.aldeno.task.JobExecutor;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.controlsfx.dialog.ProgressDialog;

public class FxWait
{
	private static Dialog<ButtonType> create()
	{
		Dialog<ButtonType> dlg = new Dialog<>();
	    dlg.getDialogPane().getStylesheets().add(FxConst.class.getResource("aldeno.css").toExternalForm());
	    dlg.setTitle("Work in progress...");

		return dlg;
	}

	public static void start(Job<?> job, String message)
	{
		ProgressDialog dlg = new ProgressDialog(job);
		dlg.setTitle("Please Wait...");
		dlg.setHeaderText(message);
		dlg.initModality(Modality.APPLICATION_MODAL);

		Stage stage = (Stage) dlg.getDialogPane().getScene().getWindow();
		stage.setAlwaysOnTop(true);
		// Closing the window cancels the job instead of leaving it running unseen.
		stage.setOnCloseRequest(evt -> job.cancel());

		// Submitted only after the dialog and its close handler are set up.
		JobExecutor.getInstance().submit(job);
	}
}
