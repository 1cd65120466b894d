/*
 * Stores a document model as one XML file via XStream, plugging save and load into BaseDocument.
 * Saving hands the model to XStreamHelper.xsave; loading takes an XStream from
 * XStreamHelper.initLoad, also allows the current model's class, and casts the result. The file
 * type, extension and version are fixed by the constructor, and the tag methods only log.
 */
package ch.aldeno.xstream.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.BaseDocument;
import ch.aldeno.file.DirUtils;
import ch.aldeno.file.TextFileHelper;
import ch.aldeno.xstream.XStreamHelper;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;

import javafx.beans.property.StringProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple implementation of a dom model via XStream.
 */
public abstract class XmlDocument<T extends IPropertySupport> extends BaseDocument<T> {

  private static final Logger log = LoggerFactory.getLogger(XmlDocument.class);

  private final String fileExtension;

  private final String fileType;
  private final int version;

  public XmlDocument(String fileType, String fileExtension, int version) {
    super(true);
    this.fileExtension = fileExtension;
    this.fileType = fileType;
    this.version = version;
  }

  @Override
  protected void internalSave(T model, File file, String password) throws Exception {
    XStreamHelper.xsave(file, model);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected T internalLoad(File file, String password) throws Exception {
    XStream xstream = XStreamHelper.initLoad();
    // The allowed type comes from the current model, so getModel() must be non-null before
    // loading; the password argument is ignored here and in saving.
    xstream.allowTypes(new Class[] { getModel().getClass() });
    try (BufferedReader r = TextFileHelper.createReader(file)) {
      return (T) xstream.fromXML(r);
    }
  }

  @Override
  public File getDefaultDirectory() {
    return DirUtils.getDocumentDir();
  }

  @Override
  public String getTag() {
    log.info("Tag not supported yet.");
    return null;
  }

  @Override
  public void setTag(String tag) {
    log.info("Tag not supported yet.");
  }

  /**
   * Callers get null here, not a property, so anything binding to the tag must check for null.
   */
  @Override
  public StringProperty tagProperty() {
    log.info("Tag not supported yet.");
    return null;
  }

  @Override
  public String getFileExtension() {
    return fileExtension;
  }

  @Override
  public String getFileType() {
    return fileType;
  }

  @Override
  public int getVersion() {
    return version;
  }
}
