/*
 * Abstract view laid out as a vertical stack: a filter field, the main table, then an optional
 * selection node and an optional master node. Subclasses build the table and nodes and react to
 * selection. Binding turns a container into a list, wraps it in a FilteredList whose predicate
 * combines matches() with the table's own text matching, and registers the list with the manager's
 * dirty handler so each reported change refreshes the table cells. Table selection changes are
 * reduced to the first selected item and handed to select() together with the previous one. Model,
 * parent converter and sorting flag are properties that fire change events when set.
 */
package ch.aldeno.fx.view;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.FxConst;
import ch.aldeno.fx.FxField;
import ch.aldeno.fx.app.BaseApplication;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.IBindable;
import ch.aldeno.fx.panels.ModelConverter;
import ch.aldeno.fx.property.BooleanPropertyImplTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.fx.table.FxTable;

import java.beans.PropertyChangeSupport;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ReadOnlyListProperty;
import javafx.beans.property.ReadOnlyStringPropertyBase;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FxBaseView<CONTAINER extends IPropertySupport, ITEM extends IPropertySupport>
extends VBox implements IBindable<CONTAINER> {
		
	public static final String PROP_TITLE = "title";
	public static final String PROP_MODEL = "model";
	public static final String PROP_PARENT_MODEL_CONVERTER = "parentModelConverter";
	public static final String PROP_ENABLE_TABLE_SORTING = "enableTableSorting";

	private static final Logger log = LoggerFactory.getLogger(FxBaseView.class);

	private static final boolean dummy = Fx.initializePlatform();
	
	// support PropertyChange events
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	
	// property implementations
	private final transient BooleanPropertyImplTyp enableTableSortingProperty = new EnableTableSortingPropertyImpl();
	private final transient ObjectPropertyImpl<ModelConverter<CONTAINER>> parentModelConverterProperty = new ParentModelConverterPropertyImpl();
	private final transient ObjectPropertyImpl<CONTAINER> modelProperty = new ModelPropertyImpl();
	private final transient ReadOnlyStringPropertyBase   titleProperty = new TitlePropertyImpl();
		
	// member variables
	private final String title;
	/**
	 * Wrapped by modelProperty and set through it, so listeners see each change.
	 */
	private CONTAINER model;
	private ModelConverter<CONTAINER> parentModelConverter;
	/**
	 * Read only when a list is bound, so a change takes effect on the next bind. Sorting defaults
	 * to on.
	 */
	private boolean enableTableSorting = true;
	
	// member fields
	private final TextField textFilter;
	private final FxTable<ITEM> mainTable;

	private final Node selectionNode;
	private final Node masterNode;
	
	/**
	 * The unfiltered list from the current bind and the filtered view shown in the table; both are
	 * null while nothing is bound.
	 */
	protected ObservableList<ITEM> baseList;
	protected FilteredList<ITEM> filteredList;

	/** Refreshes the table cells on every dirty change while a list is bound. */
	private final ChangeListener<Number> refresh = (obs, oldVal, newVal) -> this.mainTable.getTable().refresh();

	private final BaseApplication app;
	private final FxManager manager;
	
	// mandatory creation methods	
	protected abstract FxTable<ITEM>  createMainTable();
	protected abstract Node    createSelectionNode(PanelType type);
	protected abstract Node    createMasterNode();
	/**
	 * Receives the previous and the new first-selected item; either may be null.
	 */
	protected abstract void    select(ITEM oldItem, ITEM newItem);
	protected abstract ITEM[]  createItems();
	protected abstract ObservableList<ITEM> containerToList(CONTAINER container); 	
	
	@SuppressWarnings("unchecked")
	public FxBaseView(BaseApplication app, ViewData data) {
		// Children are spaced 8 pixels apart.
		super(8);

		this.app = app;
		this.manager = app.getManager();
		this.title   = data.getItemText(); 
		
		setPadding(FxConst.INSET_DIALOG);

		// table and filter
		this.textFilter = FxField.createSearchField();
		// The '!' prefix is not handled here; the raw text is passed to mainTable.matches.
		textFilter.setPromptText("Filter " + data.getItemText() + " (prepend with '!' to reverse filter)");
		textFilter.setMinWidth(360);
		
		this.mainTable  = createMainTable();
		mainTable.getSelectionModel().setCellSelectionEnabled(false);
		mainTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		// Remembers the item it passed last time, so select() always gets the pair. With several
		// rows selected only the first counts, and an empty selection reports null.
		ListChangeListener<ITEM> listener = new ListChangeListener<ITEM>() {
	
			private ITEM oldSelection;
			
			@Override
			public void onChanged(Change<? extends ITEM> c) {
				
				ObservableList<? extends ITEM> selected = c.getList();
				ITEM newSelection = (selected.isEmpty() ? null : selected.get(0));

				select(oldSelection, newSelection);
				oldSelection = newSelection;				
			}
		};
		mainTable.getSelectionModel().getSelectedItems().addListener(listener);
		textFilter.textProperty().addListener((InvalidationListener) (e) -> {
			mainTable.getSelectionModel().select(null);
			// Text typed before a list is bound filters it once it is bound.
			if (filteredList != null) {
				filteredList.setPredicate(matcher());
			}
		});
		
		// additional nodes 
		this.selectionNode = (data.isHideSelectionPanel() ? null : createSelectionNode(PanelType.VIEW));
		if (selectionNode != null) {

			selectionNode.setDisable(true);
			// Only plain Regions get dialog padding, while tab panes, tables and anchor panes are
			// left as they are; for example, a GridPane is padded and a TabPane is not.
			if (!( 
					(selectionNode instanceof TabPane   ) ||
					(selectionNode instanceof FxTable   ) ||
					(selectionNode instanceof AnchorPane)    )  &&
					(selectionNode instanceof Region)) {
					((Region)selectionNode).setPadding(FxConst.INSET_DIALOG);
			}
		}

		this.masterNode = createMasterNode();
		if (masterNode != null) {
			if (!( 
				(masterNode instanceof TabPane   ) ||
				(masterNode instanceof FxTable   ) ||
				(masterNode instanceof AnchorPane)    )  &&
				(masterNode instanceof Region)) {
				((Region)masterNode).setPadding(FxConst.INSET_DIALOG);
			}
			// A bindable master node joins the manager's panels; nothing is registered when the
			// application has no manager.
			if (manager != null && masterNode instanceof IBindable) {
				manager.getPanels().add((IBindable<?>) masterNode);
			}
		}
		
		// add to layout
		getChildren().add(textFilter);
		getChildren().add(mainTable);
		// Below the table the selection node comes first, then the master node; a null node is
		// left out.
		if      (selectionNode != null && masterNode == null) { getChildren().add(selectionNode); } 
		else if (selectionNode == null && masterNode != null) { getChildren().add(masterNode); } 
		else if (selectionNode != null && masterNode != null) { getChildren().add(selectionNode); getChildren().add(masterNode); }

		// The table takes all extra height.
		VBox.setVgrow(mainTable, Priority.ALWAYS);
		// Focus is requested later on the FX application thread, after this constructor has
		// returned.
		Platform.runLater(() -> mainTable.requestFocus());
	}
		
	public void initUI() {
		// hook for custom initialization of UI nodes
	}
	
	@Override
	public void bindImpl(UIHandler manager, CONTAINER model) {
		
		// The subclass turns the container into the item list; a null result unbinds the view.
		ObservableList<ITEM> list = containerToList(model);
		internalBindList(list);
	}
	
	@Override
	public void unbindImpl(CONTAINER model, boolean cancel) {
		internalUnbindList();
	}
	
	protected void internalBindList(ObservableList<ITEM> newList) {
		
		// Each bind builds a fresh FilteredList from the current filter text, and the sorting flag
		// is read at this point.
		if (newList != null) {
			baseList = newList;
			filteredList = new FilteredList<>(baseList, matcher());
			mainTable.bind(filteredList, enableTableSorting);
			getManager().getUiHandler().getDirtyHandler().addBinding(baseList);
			// Any change reported by the dirty handler refreshes the table cells, through one
			// listener however often the view is bound.
			getManager().getUiHandler().getDirtyHandler().changeProperty().removeListener(refresh);
			getManager().getUiHandler().getDirtyHandler().changeProperty().addListener(refresh);
		}
		else {
			internalUnbindList();
		}
	}

	// bind a list property, will handle updates
	public void internalBindList(ReadOnlyListProperty<ITEM> newListProperty) {
		
		// Binds the current value, then rebinds on every later replacement of the list; each call
		// adds one more listener, which is not removed here.
		internalBindList(newListProperty.get());			
		newListProperty.addListener((ChangeListener<ObservableList<ITEM>>)(obs,oldVal,newVal) -> internalBindList(newVal));
	}

	public ObservableList<ITEM> internalUnbindList() {
		// Also reached when binding null. The source list and the refresh listener are removed
		// before the references are dropped, and whatever the table returns from unbind is handed
		// back.
		getManager().getUiHandler().getDirtyHandler().removeBinding(baseList);
		getManager().getUiHandler().getDirtyHandler().changeProperty().removeListener(refresh);
		
		baseList = null;
		filteredList = null;
		
		ObservableList<ITEM> sourceList = mainTable.unbind();		
		return sourceList;
	}

	// implement matches function for objects
	protected boolean matches(ITEM sample) {
		// default: match everything not null
		return (sample != null);
	}
	
	// default : filter based on table rows
	protected Predicate<? super ITEM> matcher() {
		// An item must pass matches() first; only then is the table asked to match it against the
		// raw filter text.
		return item -> { if (!matches(item)) return false; return mainTable.matches(item, textFilter.getText()); };
	}
	
	/**
	 * Call only while a list is bound, since filteredList is null otherwise. Re-applies the
	 * predicate so a changed matches() takes effect.
	 */
	public void updateMatcher() {		
		filteredList.setPredicate(matcher());
	}
	
	// read only property implementation
	private class TitlePropertyImpl extends ReadOnlyStringPropertyBase {

		@Override
		public String getName() { return PROP_TITLE; }		
		@Override
		public String get() { return title; }
		@Override
		public Object getBean() { return FxBaseView.this; }
	}	
	
	// property getters and setters
	public String getTitle() { return titleProperty.get(); }
	public ReadOnlyStringPropertyBase titleProperty() { return titleProperty; }

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() { return propertyChangeSupport; }
	/**
	 * The PropertyChangeSupport stays null until this is called.
	 */
	@Override
	public void createPropertyChangeSupport() { propertyChangeSupport = new PropertyChangeSupport(this); }

	@Override
	public CONTAINER getModel() { return modelProperty.get(); }
	@Override
	public void setModel(CONTAINER value) { modelProperty.set(value); }
	@Override
	public ObjectPropertyImpl<CONTAINER> modelProperty() { return modelProperty; } 

	// property implementation
	private class ModelPropertyImpl extends ObjectPropertyImpl<CONTAINER> {

		@Override
		public String getName() { return PROP_MODEL; }
		@Override
		public CONTAINER getWrapped() { return model; }
		@Override
		public void setWrapped(CONTAINER value) {
			CONTAINER oldValue = model;
			model = value;
			fire(PROP_MODEL, oldValue, model);
		}
		@Override
		public Object getBean() { return FxBaseView.this; }
	}
	
	@Override
	public ModelConverter<CONTAINER> getParentModelConverter() { return parentModelConverterProperty.get(); }
	@Override
	public void setParentModelConverter(ModelConverter<CONTAINER> value) { parentModelConverterProperty.set(value); }
	@Override
	public ObjectPropertyImpl<ModelConverter<CONTAINER>> parentModelConverterProperty() { return parentModelConverterProperty; } 

	// property implementation
	private class ParentModelConverterPropertyImpl extends ObjectPropertyImpl<ModelConverter<CONTAINER>> {

		@Override
		public String getName() { return PROP_PARENT_MODEL_CONVERTER; }
		@Override
		public ModelConverter<CONTAINER> getWrapped() { return parentModelConverter; }
		@Override
		public void setWrapped(ModelConverter<CONTAINER> value) {
			ModelConverter<CONTAINER> oldValue = parentModelConverter;
			parentModelConverter = value;
			fire(PROP_PARENT_MODEL_CONVERTER, oldValue, parentModelConverter);
		}
		@Override
		public Object getBean() { return FxBaseView.this; }
	}
	
	// enable sorting property implementation
	private class EnableTableSortingPropertyImpl extends BooleanPropertyImplTyp {

		@Override
		public String getName() { return PROP_ENABLE_TABLE_SORTING; }
		public boolean  getWrapped() { return enableTableSorting; }
		/**
		 * Only the field changes; a table that is already bound keeps the sorting setting it was
		 * bound with until the next bind.
		 */
		public void setWrapped(boolean value) {
			boolean oldValue = enableTableSorting;
			enableTableSorting = value;
			fire(PROP_ENABLE_TABLE_SORTING, oldValue, enableTableSorting);
		}
		@Override
		public Object getBean() { return FxBaseView.this; }
	}
	
	public boolean isEnableTableSorting() { return enableTableSortingProperty.get(); }
	public void setEnableTableSorting(boolean value) {
		enableTableSortingProperty.set(value);
	}
	public BooleanPropertyImplTyp enableTableSortingProperty() { return enableTableSortingProperty; }

	public TextField getTextFilter() { return textFilter; }
	public FxTable<ITEM> getMainTable() { return mainTable; }
	public Node getSelectionNode() { return selectionNode; }
	public Node getMasterNode() { return masterNode; }
	public FilteredList<ITEM> getFilteredList() { return filteredList; }
	public BaseApplication getApp() { return app; }
	public FxManager getManager() { return manager; }
}
