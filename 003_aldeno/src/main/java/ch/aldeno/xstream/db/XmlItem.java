/*
 * Base class for items stored as XML, carrying the dirty flag from IIdXml. The flag lives in a
 * transient field, which XStream leaves out of the stored XML by default. It starts as true, so a
 * newly built item counts as unsaved. isDirty and setDirty go through dirtyProperty, whose
 * setWrapped stores the new value and reports the change through fire.
 */
package ch.aldeno.xstream.db;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.BooleanPropertyImplTyp;
import ch.aldeno.fx.property.Fx;

import java.beans.PropertyChangeSupport;

/**
 * XML Storable object
 */
public abstract class XmlItem<T extends IPropertySupport> implements IIdXml<T> {
  public static final String PROP_DIRTY = "dirty";
  private transient volatile PropertyChangeSupport propertyChangeSupport;
  /**
   * Class initialization calls Fx.initializePlatform before any item is built.
   */
  private static final boolean dummy = Fx.initializePlatform();
  /**
   * True if this item has to be saved in db
   */
  private transient boolean dirty = true;

  private final transient BooleanPropertyImplTyp dirtyProperty = new BooleanPropertyImplTyp() {

    @Override
    public String getName() {
      return PROP_DIRTY;
    }

    @Override
    public boolean getWrapped() {
      return XmlItem.this.dirty;
    }

    @Override
    public void setWrapped(boolean value) {
      // The old value is read before the write so fire receives both, for example true then false
      // when the flag is cleared.
      final boolean old = XmlItem.this.dirty;
      XmlItem.this.dirty = value;
      XmlItem.this.fire(PROP_DIRTY, old, value);
    }

    public Object getBean() {
      return XmlItem.this;
    };
  };

  /*
   * (non-Javadoc)
   * 
   * @see ch.aldeno.xstream.db.IIdXml#isDirty()
   */
  @Override
  public boolean isDirty() {
    return dirtyProperty.get();
  }

  /*
   * (non-Javadoc)
   * 
   * @see ch.aldeno.xstream.db.IIdXml#setDirty(boolean)
   */
  @Override
  public void setDirty(boolean value) {
    dirtyProperty.set(value);
  }

  @Override
  public BooleanPropertyImplTyp dirtyProperty() {
    return dirtyProperty;
  }

  @Override
  public PropertyChangeSupport getPropertyChangeSupport() {
    return propertyChangeSupport;
  }

  @Override
  public void createPropertyChangeSupport() {
    propertyChangeSupport = new PropertyChangeSupport(this);
  }

}
