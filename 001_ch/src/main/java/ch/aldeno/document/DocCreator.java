/*
 * Maps one file extension to a document class: canCreate tests a file's extension, and create
 * builds an instance of that class by reflection and sets its file. Both values are fixed at
 * construction and exposed as read-only JavaFX properties that read the fields on each get.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.FileUtils;
import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;
import java.io.File;

import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.beans.property.ReadOnlyStringPropertyBase;

import lombok.Getter;
import lombok.experimental.Accessors;

public class DocCreator implements IDocCreator, IPropertySupport {

	private final static boolean dummy = Fx.initializePlatform();

	private final String extension;
	private final Class<? extends IDocument> clazz;

	public DocCreator(String extension, Class<? extends IDocument> clazz) {
		this.extension = extension;
		this.clazz = clazz;
	}

	@Override
	public boolean canCreate(File f) {
		// Null is rejected here, before getName is called.
		if (f == null)
			return false;
		String fileExtension = FileUtils.extractExtension(f.getName());

		// The comparison ignores case, so a creator for "pdf" also accepts an extracted "PDF".
		return extension.equalsIgnoreCase(fileExtension);
	}

	@Override
	public IDocument create(File f) throws Exception {
		// getConstructor finds only a public no-argument constructor; without one, the reflection
		// exception goes to the caller. The new document is not loaded.
		IDocument d = clazz.getConstructor().newInstance();
		d.setFile(f);
		return d;

	}

	@Override
	public String toString() {
		// Format is the extension, " => ", then the simple class name.
		return extension + " => " + clazz.getSimpleName();
	}

	/* Extension */

	private final transient @Getter @Accessors(fluent = true) 
	ReadOnlyStringPropertyBase extensionProperty = new ReadOnlyStringPropertyBase() {

		@Override
		public String get() {
			return extension;
		}

		@Override
		public Object getBean() {
			return DocCreator.this;
		}

		@Override
		public String getName() {
			return PROP_EXTENSION;
		}
	};

	public String getExtension() {
		return extensionProperty.get();
	}

	/* Property Change */
	
	private @Getter
	transient volatile PropertyChangeSupport propertyChangeSupport;

	public void createPropertyChangeSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	private final transient @Getter @Accessors(fluent = true) 
	ReadOnlyObjectPropertyBase<Class<? extends IDocument>> clazzProperty = new ReadOnlyObjectPropertyBase<Class<? extends IDocument>>() {

		@Override
		public Class<? extends IDocument> get() {
			return clazz;

		}

		@Override
		public Object getBean() {
			return DocCreator.this;
		}

		@Override
		public String getName() {
			return PROP_CLAZZ;
		}
	};

	public Class<? extends IDocument> getClazz() {
		return clazzProperty.get();
	}
	
	public static final String PROP_CLAZZ  = "clazz";
	public static final String PROP_EXTENSION  = "extension";
}
