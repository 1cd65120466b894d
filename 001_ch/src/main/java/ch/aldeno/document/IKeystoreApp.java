package ch.aldeno.document;

import java.io.File;

import javafx.collections.ObservableList;

public interface IKeystoreApp {

	/** Asks for a password for this keystore file
	 * @return The password or null if the prompt is cancelled
	 */
	String askPasswordOrNull(IDocument key, File file);

	/**
	 * Observable list of password strings held by the app.
	 */
	ObservableList<String> passwords();
	
}
