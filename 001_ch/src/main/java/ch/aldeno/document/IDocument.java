package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.DirUtils;
import ch.aldeno.file.FileUtils;
import ch.aldeno.util.fx.HierarchyData;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;

import org.controlsfx.control.action.Action;

/**
 * A model of type T bound to a file on disk, with children through HierarchyData.
 */
public interface IDocument<T extends IPropertySupport> extends HierarchyData<IDocument> {

	T getModel();
	
	void setModel(T model);
	
	ObjectProperty<T> modelProperty();
	
	void save(String fileName) throws IOException;
	
	/**
	 * DocRegistry calls load(null) right after create.
	 */
	void load(String fileName) throws IOException;
	
	void clear();

	/** Returns the path of the actual file on disk
	 */
	String getFilePath();
	
	/** Creates a filter so the file navigator can filter to the correct extension.
	 */
	FileFilter createFileFilter();

	/** Returns the pure file extension like 'txt' (without the dot '.')
	 */
	String getFileExtension();
	
	/** Returns a secondary file extension like 'xls'
	 */
	default String getFileExtensionOther() {
		return null;
	}
	
	
	boolean hasFile();
	
	boolean hasModel();
	
	/** Provides a text for user info about the filetype of this document
	 */
	String getFileType();

	Change getChange();
	
	int getVersion();
	
	/**
	 * User defined descriptor. 
	 */
	void setTag(String tag);
	
	String getTag();
	
	StringProperty tagProperty();

	File getFile();
	
	void setFile(File f);

	ObjectProperty<File> fileProperty();
	
	VersionException getVersionException();
	
    default File getDefaultDirectory() {
        // Implementations override this to start file dialogs elsewhere.
        return DirUtils.getDocumentDir();
    }
    
    default String getName() {
    	// Falls back to "Unknown" when no file is set.
    	return getFile() != null ? FileUtils.fileNameWithoutExtension(getFile().getName()) : "Unknown";
    }
    
    default Image getIcon16() {
    	// Builds a new Image from the classpath resource on each call.
    	return new Image("ch/aldeno/document/Document16.png");
    }

    
    /** Returns the document dependent actions; empty by default.
     */
    default ObservableList<Action> getActionMap() {
    	// The default list cannot be modified, so implementations with actions must override this.
    	return FXCollections.emptyObservableList();
    }
    
    

	
}
