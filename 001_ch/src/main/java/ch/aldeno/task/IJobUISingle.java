package ch.aldeno.task;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.StringProperty;

/**
 * @apiNote Interface definition to support a UI for single jobs
 */
public interface IJobUISingle {
	
	/**
	 * @return cancel button visible property
	 */
	BooleanProperty cancelVisibleProperty ();
	
	/**
	 * @return progress property for the UI
	 */
	DoubleProperty progressProperty ();
	
	/**
	 * @return message property for the UI
	 */
	StringProperty messageProperty ();
	
	/**
	 * @param message  error message
	 * @param throwable exception cause
	 */
	void onError ( final String message, final Throwable throwable );
	
}
