/*
 * Accepts any existing directory and wraps it in a DirDoc whose file is set but which is not yet
 * loaded.
 */
package ch.aldeno.document;

import java.io.File;

public class DirCreator implements IDocCreator {
	
	private final boolean dynamicUpdates;

	public DirCreator(boolean dynamicUpdates) {
		this.dynamicUpdates = dynamicUpdates;
	}
	
	@Override
	public boolean canCreate(File f) {

		return f != null && f.isDirectory();
	}

	@Override
	public IDocument create(File f) throws Exception {

		// The flag is passed on to the DocList.
		IDocument d = new DirDoc(dynamicUpdates);
		d.setFile(f);
		return d;

	}
	
	@Override
	public String toString() {
		return "Directory Cretaor";
	}
}
