/*
 * Keeps one observable list of documents for a repository resource and refills that same list
 * whenever the repository changes. With dynamic updates, a change stops the watcher of the old
 * directory, clears the list and lets DocWatch fill it and follow the new directory. Without them,
 * the list is filled once from DocRegistry.findAll and sorted. getChildren, getList and
 * listProperty all return this one list object, so any view bound to it keeps its reference across
 * repository changes.
 */
package ch.aldeno.document;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.util.fx.HierarchyData;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyListPropertyBase;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DocList implements HierarchyData<IDocument>, IPropertySupport {

	public static final String PROP_LIST = "list";
	/**
	 * Runs platform initialisation when the class loads; the flag itself is not read again.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	public static final String PROP_REPOSITORY = "repository";
	/**
	 * getWrapped and setWrapped read and write the repository field, and setWrapped reports each
	 * change under PROP_REPOSITORY with the old and new value.
	 */
	private final transient StringPropertyImpl repositoryProperty = new StringPropertyImpl() {
	
		@Override
		public String getName() {
			return PROP_REPOSITORY;
		}
	
		public String getWrapped() {
			return repository;
		}
	
		public void setWrapped(String value) {
			final String oldValue = repository;
			repository = value;
			fire(PROP_REPOSITORY, oldValue, repository);
		}
		
		@Override
		public Object getBean() {
			return DocList.this;
		}
	
	};
	/**
	 * get always returns the final list field, so this property never swaps its value, it only
	 * passes on the list's own changes.
	 */
	private final transient ReadOnlyListPropertyBase<IDocument> listProperty = new ListPropertyImpl();
	private final ObservableList<IDocument> list = ListUtils.list();
	private String repository;
	/**
	 * Fixed at construction; decides which of the two repository listeners init installs.
	 */
	private final boolean dynamicUpdates;
	
	public DocList(boolean dynamicUpdates) {
		this.dynamicUpdates = dynamicUpdates;
		init();		
	}
	
	public DocList(boolean dynamicUpdates, String repository) {
		this.dynamicUpdates = dynamicUpdates;
		// init runs before setRepository so the listener is already in place and this first set
		// fills the list.
		init();	
		setRepository(repository);
	}

	private void init() {
		if (dynamicUpdates) {
			repositoryProperty().addListener((obs,oldValue,newValue) -> {
				// resToFile(null) gives null and stopWatchedDir ignores null, so the first set
				// from an unset repository stops nothing.
				DocWatch.stopWatchedDir(DocRegistry.resToFile(oldValue));
				// The same list object is cleared and refilled, so views bound to it need not
				// rebind.
				list.clear();
				DocWatch.createWatchedDir(list, DocRegistry.resToFile(newValue));
			});
		} else {
			repositoryProperty().addListener((obs,oldValue,newValue) -> {
				list.clear();
				synchronized (list) {
					// Reads the field, which setWrapped assigns before it fires the change.
					list.addAll(DocRegistry.findAll(repository));
					FXCollections.sort(list, new DocComparator());
				}
			});
		}
	}

	
	@Override
	public ObservableList<? extends IDocument> getChildren() {
		// Returns the live list, not a copy; DocWatch and the listeners change it in place.
		return list ;
	}

	public String getName() {
		return repository;
	}

	
	/**
	 * Allows to init a repository before the reference to this component is given out,
	 * so listeners and UI do not have to deal with initial changes.
	 */
	public void intiRepositoryBlocked(String newRepository) {
		synchronized (list) {
			final String oldRepository = repository;
			// Sets the field and fills the list without touching the repository property, so no
			// listener is told of a change.
			repository = newRepository;
			// Mirrors the two listeners installed by init, chosen by the same flag.
			if (dynamicUpdates) {
				DocWatch.stopWatchedDir(DocRegistry.resToFile(oldRepository));
				list.clear();
				DocWatch.createWatchedDir(list, DocRegistry.resToFile(newRepository));			
			} else {
				list.clear();
				list.addAll(DocRegistry.findAll(newRepository));
				FXCollections.sort(list, new DocComparator());
			}
		}

	}
	public ObservableList<IDocument> getList() {
		// Same object as getChildren returns.
		return listProperty.get();
	}
	
	public ReadOnlyListPropertyBase<IDocument> listProperty() {
		return listProperty;
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	public void createPropertyChangeSupport() {
		// Until this is called, getPropertyChangeSupport returns null; the field is volatile so
		// other threads see the new instance.
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	public String getRepository() {
		return repositoryProperty.get();
	}

	public void setRepository(String value) {
		repositoryProperty.set(value);
	}

	public StringPropertyImpl repositoryProperty() {
		return repositoryProperty;
	}

	
	/**
	 * Read-only list property over the final list, so get returns the same object on every call.
	 */
	private class ListPropertyImpl extends ReadOnlyListPropertyBase<IDocument> {

		@Override
		public Object getBean() {
			return DocList.this;
		}

		@Override
		public String getName() {
			return PROP_LIST;
		}

		@Override
		public ObservableList<IDocument> get() {
			return list;
		}

		private ReadOnlyBooleanWrapper empty;

		private ReadOnlyIntegerWrapper size;

		/**
		 * Created on first use, since this property is built before the list.
		 */
		@Override
		public ReadOnlyBooleanProperty emptyProperty() {
			if (empty == null) {
				empty = new ReadOnlyBooleanWrapper(this, "empty");
				empty.bind(Bindings.isEmpty(list));
			}
			// Bound to the list, so adding the first document turns it from true to false and
			// clearing turns it back.
			return empty.getReadOnlyProperty();
		}

		@Override
		public ReadOnlyIntegerProperty sizeProperty() {
			if (size == null) {
				size = new ReadOnlyIntegerWrapper(this, "size");
				size.bind(Bindings.size(list));
			}
			return size.getReadOnlyProperty();
		}

	}



}
