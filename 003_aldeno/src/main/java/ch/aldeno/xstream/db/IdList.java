/*
 * Keeps the items of one XML file in a single observable list. The list is loaded through
 * XStreamHelper.xload when the object is constructed and written back by saveList. Every instance
 * joins a static registry, which lets reloadAllLists reread all files at once. find looks items up
 * by id and falls back to the subclass's defaultItem, while visibleList is a filtered view that
 * leaves out hidden items. The items, file and sortOnLoad values are exposed as read-only JavaFX
 * properties that read straight from the fields.
 */
package ch.aldeno.xstream.db;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.util.AlphanumComparator;
import ch.aldeno.util.fx.ListUtils;
import ch.aldeno.xstream.XStreamHelper;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyBooleanPropertyBase;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyListPropertyBase;
import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IdList<ITEM extends IId> implements IPropertySupport, ICanSave {
  public static final String PROP_SORT_ON_LOAD = "sortOnLoad";
  private transient volatile PropertyChangeSupport propertyChangeSupport;
  /**
   * Calls Fx.initializePlatform once during class initialization, before any constructor creates
   * JavaFX collections.
   */
  private static final boolean dummy = Fx.initializePlatform();
  public static final String PROP_FILE = "file";
  public static final String PROP_ITEMS = "items";
  private static final Logger log = LoggerFactory.getLogger(IdList.class);

  /**
   * Created on the first call and reused afterwards; as a FilteredList it is a live view over
   * items, so reloads show up without rebuilding it.
   */
  public FilteredList<ITEM> visibleList() {
    if (visibleList == null) {
      visibleList = new FilteredList<>(items, i -> showItem(i));
    }
    return visibleList;
  }

  /**
   * Items that do not implement ICanHide are always shown; this is the same test as
   * ICanHide.isNotHidden.
   */
  private boolean showItem(ITEM i) {
    return !(i instanceof ICanHide) || !((ICanHide) i).isHidden();
  }

  private static final List<IdList<?>> REGISTRY = ListUtils.listSimple(5);

  public static void reloadAllLists() {
    // reload all registered lists from disc
    synchronized (IdList.REGISTRY) {
      // A failing list throws, which ends the loop: lists later in the registry are not reloaded,
      // and the failing one stays empty because loadList clears it first.
      for (IdList<?> list : IdList.REGISTRY) {
        try {
          list.loadList();
        } catch (Exception e) {
          log.error("Cannot re-load xml-files in file {}", list.file, e);
          throw new RuntimeException("Cannot decode xml-data, Contact support");
        }
      }
    }
  }

  private final transient ReadOnlyListPropertyBase<ITEM> itemsProperty = new ReadOnlyListPropertyBase<ITEM>() {

    @Override
    public String getName() {
      return PROP_ITEMS;
    }

    @Override
    public ObservableList<ITEM> get() {
      return IdList.this.items;
    }

    @Override
    public Object getBean() {
      return IdList.this;
    }

    private ReadOnlyBooleanWrapper empty;

    private ReadOnlyIntegerWrapper size;

    /**
     * Created on first use, since this property is built before the list.
     */
    @Override
    public ReadOnlyBooleanProperty emptyProperty() {
      // Binding to items makes the flag follow the list, so it turns true on loadList's clear and
      // false again once addAll adds an entry.
      if (empty == null) {
        empty = new ReadOnlyBooleanWrapper(this, "empty");
        empty.bind(Bindings.isEmpty(IdList.this.items));
      }
      return empty.getReadOnlyProperty();
    }

    @Override
    public ReadOnlyIntegerProperty sizeProperty() {
      if (size == null) {
        size = new ReadOnlyIntegerWrapper(this, "size");
        size.bind(Bindings.size(IdList.this.items));
      }
      return size.getReadOnlyProperty();
    }

  };

  private final transient ReadOnlyObjectPropertyBase<File> fileProperty = new ReadOnlyObjectPropertyBase<File>() {

    @Override
    public String getName() {
      return PROP_FILE;
    }

    @Override
    public File get() {
      return IdList.this.file;
    }

    @Override
    public Object getBean() {
      return IdList.this;
    }

  };
  private final transient ReadOnlyBooleanPropertyBase sortOnLoadProperty = new ReadOnlyBooleanPropertyBase() {

    @Override
    public String getName() {
      return PROP_SORT_ON_LOAD;
    }

    @Override
    public boolean get() {
      return IdList.this.sortOnLoad;
    }

    @Override
    public Object getBean() {
      return IdList.this;
    }
  };
  /**
   * if set, items are sorted by alphabet after loading the file
   */
  private final boolean sortOnLoad;
  /**
   * May be null, in which case the constructor skips loading and the list starts empty.
   */
  private final File file;
  /**
   * The one list instance for the life of the object; loadList refills it in place, which keeps
   * visibleList and the empty and size bindings attached.
   */
  private final ObservableList<ITEM> items = ListUtils.list();
  private transient FilteredList<ITEM> visibleList;

  protected IdList(File file) {
    this(file, true);
  }

  /**
   * Both fields are assigned before loadList runs because loading reads them. A load failure is
   * logged and rethrown as a RuntimeException, and the object is then never registered.
   */
  protected IdList(File file, boolean sortOnLoad) {
    this.sortOnLoad = sortOnLoad;
    this.file = file;
    try {
      if ((file != null) && file.exists()) {
        loadList();
      }
    } catch (Exception e) {
      log.error("Cannot load xml-files in file {}", file, e);
      throw new RuntimeException("Cannot decode xml-data, Contact support");
    }
    IdList.REGISTRY.add(this);
  }

  /**
   * find returns this for every id missing from items.
   */
  public abstract ITEM defaultItem();

  @SuppressWarnings("unchecked")
  public ITEM find(String id) {
    synchronized (items) {
      for (final IId i : items) {
        if (id.equals(i.getId())) {
          return (ITEM) i;
        }
      }
    }
    // return default if not found (usually unknown)
    return defaultItem();
  }

  @Override
  public void saveList() throws Exception {
    synchronized (items) {
      XStreamHelper.xsave(file, items);
    }
  }

  /**
   * Same as saveList() but with no checked Exception
   */
  @SneakyThrows
  public void saveListQuiet() {
    saveList();
  }

  protected void loadList() throws Exception {
    // Clearing comes first, so if xload throws, the list is left empty rather than holding its old
    // contents.
    items.clear();
    final ObservableList<ITEM> l = XStreamHelper.xload(ObservableList.class, file);
    if (sortOnLoad) {
      // Sorting the loaded list before addAll means items receives its entries already in order,
      // in one change.
      FXCollections.sort(l, new AlphanumComparator());
    }
    items.addAll(l);
  }

  public boolean isSortOnLoad() {
    return sortOnLoadProperty.get();
  }

  public ReadOnlyBooleanPropertyBase sortOnLoadProperty() {
    return sortOnLoadProperty;
  }

  @Override
  public PropertyChangeSupport getPropertyChangeSupport() {
    return propertyChangeSupport;
  }

  @Override
  public void createPropertyChangeSupport() {
    propertyChangeSupport = new PropertyChangeSupport(this);
  }

  public File getFile() {
    return fileProperty.get();
  }

  public ReadOnlyObjectPropertyBase<File> fileProperty() {
    return fileProperty;
  }

  public ObservableList<ITEM> getItems() {
    return itemsProperty.get();
  }

  public ReadOnlyListPropertyBase<ITEM> itemsProperty() {
    return itemsProperty;
  }

}
