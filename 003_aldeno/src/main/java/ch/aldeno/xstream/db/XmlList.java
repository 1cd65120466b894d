/*
 * Keeps an observable, sorted list of items, each stored as its own XML file (via XStream) in one
 * directory, and exposes the list, directory and comparator as JavaFX-style properties. The
 * directory constructor loads every ".xml" file through loadItem and then adds the instance to a
 * static registry, so reloadAllLists can reload every such list later. saveItem and deleteItem
 * write or move one item's file, named by xmlChildFile from its id and revision, and keep the
 * in-memory list in step. Sorting is always handed to the JavaFX thread via Platform.runLater, and
 * most reads and writes of the list synchronize on the list itself.
 */
package ch.aldeno.xstream.db;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.TextFileHelper;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.util.AlphanumComparator;
import ch.aldeno.util.fx.ListUtils;
import ch.aldeno.xstream.XStreamHelper;

import com.thoughtworks.xstream.XStream;

import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyListPropertyBase;
import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML data structure in a directory.
 * 
 * @param <ITEM>
 *        type of list items
 */
public abstract class XmlList<ITEM extends IIdXml<ITEM>> implements IPropertySupport, ICanSave {
  public final static String PROP_DIRECTORY = "directory";

  static {
    // Done once at class load, before any constructor, because every load ends in sortList, which
    // posts work through Platform.runLater.
    Fx.initializePlatform();
  }

  // PCS
  private transient volatile PropertyChangeSupport propertyChangeSupport;

  public final static String PROP_ITEMS = "items";

  public final static String PROP_COMPARATOR = "comparator";

  private static final Logger log = LoggerFactory.getLogger(XmlList.class);

  /**
   * Filtered visible items.
   */
  public FilteredList<ITEM> visibleList() {
    // Returns a new live view on each call: items that are not ICanHide are always shown, and
    // ICanHide items only while not hidden.
    return new FilteredList<ITEM>(items, i -> showItem(i));
  }

  private boolean showItem(ITEM i) {
    return !(i instanceof ICanHide) || !((ICanHide) i).isHidden();
  }

  /**
   * Reloads every list made with the directory constructor, holding the registry lock for the
   * whole loop; the first failure stops the remaining lists and surfaces as a RuntimeException,
   * with the cause only in the log.
   */
  public static void reloadAllLists() {
    synchronized (REGISTRY) {
      for (XmlList<?> list : REGISTRY) {
        try {
          list.loadList();
        } catch (Exception e) {
          log.error("Cannot re-load xml-files in directory {}", list.directory, e);
          throw new RuntimeException("Cannot decode xml-data, Contact support");
        }
      }
    }
  }

  private final transient ReadOnlyObjectPropertyBase<Comparator<ITEM>> comparatorProperty;

  private final transient ReadOnlyListPropertyBase<ITEM> itemsProperty;

  private final transient ObjectPropertyImpl<File> directoryProperty;

  private static final List<XmlList<?>> REGISTRY = ListUtils.listSimple(5);

  /**
   * Directory holding the xml files of the items.
   */
  private File directory;

  private final ObservableList<ITEM> items = ListUtils.list();

  private final Comparator<ITEM> comparator;

	/**
	 * Builds a list with no directory, loads nothing and is not registered, so setDirectory must
	 * be called before loadList, which lists that directory.
	 */
	protected XmlList() {
		this.comparatorProperty = new ComparatorPropertyImpl();
		this.itemsProperty = new ItemsPropertyImpl();
		this.directoryProperty = new DirectoryPropertyImpl();
		this.directory = null;
		comparator = new AlphanumComparator();
	}

	protected XmlList(File directory) {
		this(directory, new AlphanumComparator());
	}

	/**
	 * Loading happens before registration, so a list whose files fail to decode is never added to
	 * the registry; the cause is logged and replaced by a RuntimeException.
	 */
	protected XmlList(File directory, Comparator<ITEM> comparator) {
		this.comparatorProperty = new ComparatorPropertyImpl();
		this.itemsProperty = new ItemsPropertyImpl();
		this.directoryProperty = new DirectoryPropertyImpl();

		this.directory = directory;
		this.comparator = comparator;

		// load all xml-files
		try {
      loadList();
		} catch (Exception e) {
			log.error("Cannot load xml-files in directory {}", directory, e);
			throw new RuntimeException("Cannot decode xml-data, Contact support");
		}
		REGISTRY.add(this);
	}

  /**
   * @return default empty item or null if no default item is known.
   */
  public ITEM defaultItem() {
    return null;
  }

  /**
   * Get item by id or default item/null.
   * 
   * @param id
   *        if null, {@link #defaultItem()} is returned.
   * @return item
   */
  public ITEM find(String id) {
    // A null id returns the default item without scanning the list.
    if (id == null) {
      return defaultItem();
    }
    synchronized (items) {
      for (ITEM i : items) {
        if (id.equals(i.getId())) {
          return i;
        }
      }
    }
    return defaultItem();
  }

  /**
   * Get item by id using some simple algorithm that hopefully gets some result.
   * 
   * @param id
   *        if null, {@link #defaultItem()} is returned.
   * @return item
   */
  public ITEM findSimilar(String id) {
    if (id == null) {
      return defaultItem();
    }
    synchronized (items) {
      for (ITEM i : items) {
        // Items are checked in list order, and the first match wins: either an exact id, or a
        // trimmed, lower-cased partial match where the item id contains the search or the search
        // starts with the item id. For the search "Foo", an item "foobar" matches by containment
        // and an item "fo" by prefix, so an earlier partial match beats a later exact one.
        String search = id.toLowerCase().trim();
        String item = i.getId().toLowerCase().trim();
        if (id.equals(i.getId())) {
          return i;
        }
        if (item.contains(search) || //
        search.startsWith(item)) {
          return i;
        }
      }
    }
    return defaultItem();
  }

  /**
   * @return list of currently all ids/names of current objects (just for
   *         convenience).
   */
  public ObservableList<String> asStringList() {
    // Returns a snapshot copy that does not follow later changes to the items.
    ObservableList<String> list = ListUtils.list();
    for (ITEM s : getItems()) {
      list.add(s.getId());
    }
    return list;
  }

  /**
   * Replaces spaces and slashes with underscores, so "a b/c" becomes "a_b_c" and ids differing
   * only in these characters share a file name.
   */
  private static String convertName(String name) {
    return name.replaceAll(" ", "_").replaceAll("/", "_");
  }

  /**
   * Convert an item to an xml file, so we can save/delete it.
   * 
   * @param item
   * @return the xml file of the item
   */
  public File xmlChildFile(ITEM item) {
    // For id "My Item", revision 1 (or no IRevision) gives "My_Item.xml", and revision 3 gives
    // "My_Item-3.xml".
    String name = convertName(item.getId());
    if (item instanceof IRevision) {
      IRevision rev = (IRevision) item;
      if (rev.getRevision() == 1) {
        return new File(directory, name + ".xml");
      } else {
        return new File(directory, name + "-" + rev.getRevision() + ".xml");
      }
    } else {
      return new File(directory, name + ".xml");
    }
  }

  /**
   * Sort the list to keep it in an nice order.
   */
  protected void sortList() {
    // The sort runs later on the JavaFX thread, still under the list lock so it cannot interleave
    // with a load or save; until then callers see the list in insertion order.
    Platform.runLater(() -> {
      synchronized (items) {
        FXCollections.sort(items, comparator);
      }
    });
  }

  @Override
  public void saveList() throws Exception {
    synchronized (items) {
      for (ITEM i : items) {
        saveItem(i);
      }
    }
  }

  /**
   * Load all elements in this directory.
   * 
   * @throws Exception
   */
  protected void loadList() throws Exception {
    synchronized (items) {
      // Clearing first makes a reload replace the contents rather than append; listFiles is not
      // recursive, so files moved into "obsolete" are not read back.
      items.clear();
      File[] files = directory.listFiles((File f) -> {
        return f.getName().endsWith(".xml");
      });
      for (File file : files) {
        ITEM i = loadItem(file);
        // A mismatched name is only logged and the item is still added; the prefix test accepts
        // "My_Item-2.xml" for id "My Item".
        if (!file.getName().startsWith(convertName(i.getId()))) {
          log.error("File {} has wrong id {}", file, i.getId());
        }
        items.add(i);
      }
			log.info("Loading of directory '{}' completed", directory);
		}
    sortList();
  }

  /**
   * Save an element in the predefined directory.
   * 
   * @param item
   * @return the resulting xml-file
   * @throws Exception
   */
  public File saveItem(ITEM item) throws Exception {
    // The path is returned even for a clean item, which is then not written. If xsave throws, the
    // item stays dirty and is not added to the list.
    File file = xmlChildFile(item);
    if (item.isDirty()) {
      XStreamHelper.xsave(file, item);
      synchronized (items) {
        if (!items.contains(item)) {
          items.add(item);
          sortList();
        }
      }
      item.setDirty(false);
    }
    return file;
  }

  @SuppressWarnings("unchecked")
  protected ITEM loadItem(File file) throws Exception {
    XStream xstream = XStreamHelper.initLoad();
    try (BufferedReader r = TextFileHelper.createReader(file)) {
      ITEM i = (ITEM) xstream.fromXML(r);
      // A freshly read item matches its file, so it starts clean; the unchecked cast means a wrong
      // type only fails where the item is later used.
      i.setDirty(false);
      return i;
    }
  }

  /**
   * Delete an element from the used directory.
   * 
   * @param item
   * @throws Exception
   */
  public void deleteItem(ITEM item) throws Exception {
    // Nothing happens unless the file exists, so a never-saved item is not removed from the list.
    // A dirty item is saved first, so the moved file holds its latest state; it goes to an
    // "obsolete" subfolder, replacing any earlier file with the same name.
    File f = xmlChildFile(item);
    if (f.exists()) {
      if (item.isDirty()) {
        // save it before removing it
        saveItem(item);
      }
      // never delete immediately
      File obsolete = new File(getDirectory(), "obsolete");
      obsolete.mkdirs();
      Files.move(f.toPath(), new File(obsolete, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
      synchronized (items) {
        if (items.contains(item)) {
          items.remove(item);
        }
      }
    }
  }

  public File getDirectory() {
    return directoryProperty.get();
  }

  public void setDirectory(File value) {
    this.directoryProperty.set(value);
  }

  public ObjectPropertyImpl<File> directoryProperty() {
    return this.directoryProperty;
  }

  @Override
  public PropertyChangeSupport getPropertyChangeSupport() {
    return this.propertyChangeSupport;
  }

  @Override
  public void createPropertyChangeSupport() {
    this.propertyChangeSupport = new PropertyChangeSupport(this);
  }

  public ObservableList<ITEM> getItems() {
    return this.itemsProperty.get();
  }

  public ReadOnlyListPropertyBase<ITEM> itemsProperty() {
    return this.itemsProperty;
  }

  public Comparator<ITEM> getComparator() {
    return this.comparatorProperty.get();
  }

  public ReadOnlyObjectPropertyBase<Comparator<ITEM>> comparatorProperty() {
    return this.comparatorProperty;
  }

  /**
   * Setting the directory fires a PROP_DIRECTORY change but does not reload; loadList must be
   * called to read the new directory.
   */
  private class DirectoryPropertyImpl extends ObjectPropertyImpl<File> {
    @Override
    public String getName() {
      return XmlList.PROP_DIRECTORY;
    }

    @Override
    public File getWrapped() {
      return directory;
    }

    @Override
    public void setWrapped(File value) {
      File old = directory;
      directory = value;
      XmlList.this.fire(PROP_DIRECTORY, old, directory);
    }

    @Override
    public Object getBean() {
      return XmlList.this;
    }
  }

  private class ItemsPropertyImpl extends ReadOnlyListPropertyBase<ITEM> {
    @Override
    public String getName() {
      return XmlList.PROP_ITEMS;
    }

    @Override
    public ObservableList<ITEM> get() {
      // Returns the live backing list, not a copy.
      return items;
    }

    @Override
    public Object getBean() {
      return XmlList.this;
    }

    private ReadOnlyBooleanWrapper empty;

    private ReadOnlyIntegerWrapper size;

    /**
     * Created on first use, since this property is built before the list.
     */
    @Override
    public ReadOnlyBooleanProperty emptyProperty() {
      // Built lazily and bound to the items, so it tracks every later add or remove.
      if (empty == null) {
        empty = new ReadOnlyBooleanWrapper(this, "empty");
        empty.bind(Bindings.isEmpty(items));
      }
      return empty.getReadOnlyProperty();
    }

    @Override
    public ReadOnlyIntegerProperty sizeProperty() {
      if (size == null) {
        size = new ReadOnlyIntegerWrapper(this, "size");
        size.bind(Bindings.size(items));
      }
      return size.getReadOnlyProperty();
    }
  }

  /**
   * The comparator is fixed at construction, so this property's value never changes.
   */
  private class ComparatorPropertyImpl extends ReadOnlyObjectPropertyBase<Comparator<ITEM>> {
    @Override
    public String getName() {
      return XmlList.PROP_COMPARATOR;
    }

    @Override
    public Comparator<ITEM> get() {
      return comparator;
    }

    @Override
    public Object getBean() {
      return XmlList.this;
    }
  }
}
