/*
 * Scans one directory for image files and keeps one ImageId per file, each built with a fixed
 * size, in an observable list. The list stays empty until refresh is called, and each refresh
 * rebuilds it from scratch. find looks an entry up by id, and getUnknown supplies the fallback
 * image required by IChoice. The list, the directory and the size are exposed as read-only JavaFX
 * properties backed by fields.
 */
package ch.aldeno.xstream.db;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.link.IChoice;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FilenameFilter;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyIntegerPropertyBase;
import javafx.beans.property.ReadOnlyListPropertyBase;
import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ImageList implements IChoice<ImageId>, IPropertySupport {
  public static final String PROP_LOCATION = "location";
  private transient volatile PropertyChangeSupport propertyChangeSupport;
  private static final boolean dummy = Fx.initializePlatform();
  public static final String PROP_SIZE = "size";
  public static final String PROP_LIST = "list";
  private static final Logger log = LoggerFactory.getLogger(ImageList.class);

  private final transient ReadOnlyListPropertyBase<ImageId> listProperty = new ReadOnlyListPropertyBase<ImageId>() {

    @Override
    public String getName() {
      return PROP_LIST;
    }

    @Override
    public ObservableList<ImageId> get() {
      return ImageList.this.list;
    }

    @Override
    public Object getBean() {
      return ImageList.this;
    }

    private ReadOnlyBooleanWrapper empty;

    private ReadOnlyIntegerWrapper size;

    /**
     * Created on first use, since this property is built before the list.
     */
    @Override
    public ReadOnlyBooleanProperty emptyProperty() {
      // Built on first use and bound to list, so the flag follows each refresh's clear and its
      // adds.
      if (empty == null) {
        empty = new ReadOnlyBooleanWrapper(this, "empty");
        empty.bind(Bindings.isEmpty(ImageList.this.list));
      }
      return empty.getReadOnlyProperty();
    }

    @Override
    public ReadOnlyIntegerProperty sizeProperty() {
      if (size == null) {
        size = new ReadOnlyIntegerWrapper(this, "size");
        size.bind(Bindings.size(ImageList.this.list));
      }
      return size.getReadOnlyProperty();
    }

  };
  /**
   * Reports the size given to the constructor and handed to each ImageId, not the entry count; the
   * count comes from listProperty().sizeProperty().
   */
  private final transient ReadOnlyIntegerPropertyBase sizeProperty = new ReadOnlyIntegerPropertyBase() {

    @Override
    public String getName() {
      return PROP_SIZE;
    }

    @Override
    public int get() {
      return ImageList.this.size;
    }

    @Override
    public Object getBean() {
      return ImageList.this;
    }

  };

  private final transient ReadOnlyObjectPropertyBase<File> locationProperty = new ReadOnlyObjectPropertyBase<File>() {

    @Override
    public String getName() {
      return PROP_LOCATION;
    }

    @Override
    public File get() {
      return ImageList.this.location;
    }

    @Override
    public Object getBean() {
      return ImageList.this;
    }

  };
  private final File location;
  private final int size;
  private final ObservableList<ImageId> list = ListUtils.list();

  /**
   * No scan happens here; refresh must be called before the list has any entries.
   */
  public ImageList(File location, int size) {
    this.location = location;
    this.size = size;
  }

  public void refresh() {
    // The filter sees only the name, so a subdirectory whose name ends in an image extension is
    // accepted too.
    final File[] files = location.listFiles(new FilenameFilter() {

      @Override
      public boolean accept(File dir, String name) {
        // Lower-casing makes the check case-insensitive: "Photo.JPG" becomes "photo.jpg" and is
        // accepted, while "notes.txt" is rejected.
        final String n = name.toLowerCase();
        return n.endsWith(".jpeg") || n.endsWith(".jpg") || n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".bmp");
      }
    });

    // Clearing before the null check leaves an empty list for a missing directory, instead of the
    // previous scan's entries.
    list.clear();
    // listFiles returns null if the location is missing or not a directory
    if (files == null) {
      return;
    }
    // Entries keep whatever order listFiles returns; nothing here sorts them.
    for (final File f : files) {
      list.add(new ImageId(f, size));
    }

  }

  /**
   * Find the {@link Image}
   * 
   * @param name ID
   * @return Image or <code>null</code> if not found
   */
  public Image find(String name) {
    // Linear scan comparing each entry's getId with name, where the first match wins; the ImageId
    // itself is returned as an Image.
    synchronized (list) {
      for (final ImageId img : list) {
        if (img.getId().equals(name)) {
          return img;
        }
      }
    }
    return null;
  }

  @Override
  public ImageId getUnknown() {
    return new ImageId(new File(location, "Unknown.jpg"));
  }

  public File getLocation() {
    return locationProperty.get();
  }

  public ReadOnlyObjectPropertyBase<File> locationProperty() {
    return locationProperty;
  }

  @Override
  public PropertyChangeSupport getPropertyChangeSupport() {
    return propertyChangeSupport;
  }

  @Override
  public void createPropertyChangeSupport() {
    propertyChangeSupport = new PropertyChangeSupport(this);
  }

  public int getSize() {
    return sizeProperty.get();
  }

  public ReadOnlyIntegerPropertyBase sizeProperty() {
    return sizeProperty;
  }

  public ObservableList<ImageId> getList() {
    return listProperty.get();
  }

  public ReadOnlyListPropertyBase<ImageId> listProperty() {
    return listProperty;
  }

}
