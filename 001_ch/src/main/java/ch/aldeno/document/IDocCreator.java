package ch.aldeno.document;

import java.io.File;

/**
 * Implementations are registered with DocRegistry.add and tried in registration order.
 */
public interface IDocCreator {

	/** Returns whether the object can handle the file
	 */
	boolean canCreate(File file);
	
	/** If possible creates a document for the file, otherwise an exception is thrown.
	 */
	IDocument create(File file) throws Exception;
	
}
