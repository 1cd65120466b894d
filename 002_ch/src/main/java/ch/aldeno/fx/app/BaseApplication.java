/*
 * Base JavaFX application that assembles a main window from subclass-supplied menu and tool entry
 * strings and a main pane, restores and saves window geometry through session data, and exposes
 * its parts as JavaFX properties. The constructor creates the property wrappers and registers with
 * ApplicationRegistry; init sets up logging and loads session data; start builds the menu bar,
 * optional toolbar, main pane and status bar in a VBox, sizes the stage, calls initUI, wires the
 * close and hidden handlers, shows the stage and registers with the JobExecutor. stop reverses
 * this: it unregisters, waits for jobs to end and saves session data. The status bar reflects job
 * progress, cancel visibility and the last error caught by the log appender.
 */
package ch.aldeno.fx.app;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.IDocument;
import ch.aldeno.document.IKeystoreApp;
import ch.aldeno.file.DirUtils;
import ch.aldeno.file.FileUtils;
import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.FxNotify;
import ch.aldeno.fx.FxUtils;
import ch.aldeno.fx.app.window.DockingWindow;
import ch.aldeno.fx.app.window.SingleWindow;
import ch.aldeno.fx.app.window.TabWindow;
import ch.aldeno.fx.dialog.FxDialog;
import ch.aldeno.fx.handlers.DirtyHandler;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.logging.FxLogAppender;
import ch.aldeno.fx.property.BooleanPropertyImplTyp;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.fx.task.TaskPanel;
import ch.aldeno.task.IJobUISingle;
import ch.aldeno.task.JobExecutor;
import ch.aldeno.version.AbstractVersion;
import ch.aldeno.xstream.XStreamConfigFile;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.beans.property.StringProperty;
import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.image.Image;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.controlsfx.control.StatusBar;
import org.controlsfx.control.action.Action;
import org.controlsfx.control.action.ActionMap;
import org.controlsfx.control.action.ActionUtils;
import org.kordamp.ikonli.boxicons.BoxiconsRegular;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseApplication extends Application implements IPropertySupport, IJobUISingle {
	/**
	 * Static initializer field: forces Fx.initializePlatform() to run when the class is loaded,
	 * before any instance exists. The returned value is kept only to trigger the call.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	/**
	 * Property wrappers for the fields below. Each is an inner class whose get reads the matching
	 * outer field live, so after start has run they return the built nodes.
	 */
	private final transient ReadOnlyObjectPropertyBase<AbstractVersion> versionProperty;
	/**
	 * Volatile and stays null until createPropertyChangeSupport is called;
	 * getPropertyChangeSupport returns whatever is here.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	private final transient ReadOnlyObjectPropertyBase<MenuBar> menuBarProperty;
	private final transient ReadOnlyObjectPropertyBase<ToolBar> toolBarProperty;
	private final transient ObjectPropertyImpl<StatusBar> statusBarProperty;
	private final transient ReadOnlyObjectPropertyBase<Region> mainPaneProperty;
	private final transient ReadOnlyObjectPropertyBase<VBox> masterPaneProperty;
	private final transient DoublePropertyImpTyp progressProperty;
	private final transient BooleanPropertyImplTyp cancelVisibleProperty;
	private final transient ReadOnlyObjectPropertyBase<Button> progressButtonProperty;
	private final transient ReadOnlyObjectPropertyBase<Button> cancelButtonProperty;
	private final transient ReadOnlyObjectPropertyBase<Button> errorButtonProperty;
	private final transient ReadOnlyObjectPropertyBase<DefaultActions> actionsProperty;
	private final transient ReadOnlyObjectPropertyBase<FxManager> managerProperty;
	private final transient ReadOnlyObjectPropertyBase<SessionData> sessionDataProperty;
	private final transient ReadOnlyObjectPropertyBase<Stage> primaryStageProperty;
	// Properties names
	public static final String PROP_VERSION = "version";
	public static final String PROP_MENU_BAR = "menuBar";
	public static final String PROP_TOOL_BAR = "toolBar";
	public static final String PROP_STATUS_BAR = "statusBar";
	public static final String PROP_MAIN_PANE = "mainPane";
	public static final String PROP_MASTER_PANE = "masterPane";
	public static final String PROP_PROGRESS = "progress";
	public static final String PROP_CANCEL_VISIBLE = "cancelVisible";
	public static final String PROP_PROGRESS_BUTTON = "progressButton";
	public static final String PROP_CANCEL_BUTTON = "cancelButton";
	public static final String PROP_ERROR_BUTTON = "errorButton";
	public static final String PROP_ACTIONS = "actions";
	public static final String PROP_MANAGER = "manager";
	public static final String PROP_SESSION_DATA = "sessionData";
	public static final String PROP_PRIMARY_STAGE = "primaryStage";

	private static final Logger log = LoggerFactory.getLogger(BaseApplication.class);

	/**
	 * Static, so the report and tmp directory cleanup in start runs only for the first application
	 * started in this JVM.
	 */
	private static boolean CLEANED_UP=false;
	/**
	 * Static and mutable: the fitToSize branch of start overwrites all four sizes with 240, and
	 * this also affects any later instance in the same JVM.
	 */
	private static int INITIAL_WIDTH = 1024;
	private static int INITIAL_HEIGHT = 768;
	private static int MIN_WIDTH = 800;
	private static int MIN_HEIGHT = 600;
	/**
	 * Shared across all instances; reachable only through getGlobalLookup.
	 */
	@Deprecated
	private static final Properties globalLookup = new Properties();

	private final AbstractVersion version;
	private MenuBar menuBar;
	private ToolBar toolBar;
	private StatusBar statusBar;
	private Region mainPane;
	private VBox masterPane;
	/**
	 * Drives the progress button text: -1 shows "Running ...", 0 shows "No Job", any other value
	 * is treated as a fraction and shown as a percentage.
	 */
	private double progress = 0;
	/**
	 * Starts true while the cancel button starts hidden. The listener in createStatusBar reacts
	 * only to changes, so the first effective change is to false.
	 */
	private boolean cancelVisible = true;
	/**
	 * Created once per instance and placed in the status bar by createStatusBar. The error button
	 * is added there only when an error is reported.
	 */
	private final Button progressButton = FxField.createFlatButton("Progress...");
	private final Button cancelButton = FxField.createFlatButton(BoxiconsRegular.X);
	private final Button errorButton = FxField.createFlatButton(FxIcon.Error24);
	private final DefaultActions actions = new DefaultActions(this);
	private final FxManager manager = new FxManager(new DirtyHandler());
	private final SessionData sessionData = new SessionData();
	/**
	 * Read once in start, so fitToSize() has effect only when called before start.
	 */
	private transient boolean fitToSize = false;

	private Stage primaryStage;

	/**
	 * Builds every property wrapper, then registers this instance with ApplicationRegistry; stop
	 * undoes the registration.
	 */
	public BaseApplication(final AbstractVersion version) {
		this.version = version;

		toolBarProperty = new ToolBarPropertyImpl();
		menuBarProperty = new MenuBarPropertyImpl();
		statusBarProperty = new StatusBarPropertyImpl();
		mainPaneProperty = new MainPanePropertyImpl();
		masterPaneProperty = new MasterPanePropertyImpl();
		progressProperty = new ProgressPropertyImpl();
		cancelVisibleProperty = new CancelVisiblePropertyImpl();
		progressButtonProperty = new ProgressButtonPropertyImpl();
		cancelButtonProperty = new CancelButtonPropertyImpl();
		errorButtonProperty = new ErrorButtonPropertyImpl();
		actionsProperty = new ActionsPropertyImpl();
		managerProperty = new ManagerPropertyImpl();
		sessionDataProperty = new SessionDataPropertyImpl();
		primaryStageProperty = new PrimaryStagePropertyImpl();
		versionProperty = new VersionPropertyImpl();

		ApplicationRegistry.register(this);
	}

	/**
	 * Call to initialize the window size to the size to fit the content
	 */
	public void fitToSize() {
		// Makes start size the stage to its scene and use 240-pixel minimums instead of restoring
		// or defaulting the window size.
		fitToSize = true;
	}

	@Override
	public void init() throws Exception {
		// Runs before start, so session data is loaded before the window size is restored and
		// before the recent-files menu reads it. The initFromSessionData hook then sees the loaded
		// values.
		ApplicationLogger.initialize(version);
		sessionData.load(version.getProductName(), XStreamConfigFile.SaveType.App);
		initFromSessionData();
		super.init();
	}

	@Override
	public void start(final Stage stage) throws Exception {
		// Stored first so getPrimaryStage already works inside the creation hooks called below.
		primaryStage = stage;

		log.info("Starting application " + computeApplicationTitle());

		// Must come before createMenuBar and createToolBarOrNull, which look up the action ids
		// through ActionMap.action.
		ActionMap.register(this);

		menuBar = createMenuBar();
		mainPane = createMainPane();
		toolBar = createToolBarOrNull();
		statusBar = createStatusBar();

		// Vertical layout, top to bottom: menu bar, optional toolbar, main pane and status bar.
		// Only the main pane grows with the window.
		masterPane = new VBox(0);
		if (toolBar != null) {
			masterPane.getChildren().addAll(menuBar, toolBar);
			VBox.setVgrow(menuBar, Priority.NEVER);
			VBox.setVgrow(toolBar, Priority.NEVER);
		} else {
			masterPane.getChildren().add(menuBar);
			VBox.setVgrow(menuBar, Priority.NEVER);
		}
		masterPane.getChildren().add(mainPane);
		VBox.setVgrow(mainPane, Priority.ALWAYS);
		masterPane.getChildren().add(statusBar);
		VBox.setVgrow(statusBar, Priority.NEVER);

		// Bound through versionProperty. Its value is the final version field, so the title is
		// computed from version.getNameLong().
		stage.titleProperty().bind(createTitleBinding());

		if (!fitToSize) {
			// Restores the last saved width, height and maximized state.
			if (sessionData.isValidWindowSize()) {
				double w = sessionData.getWindowWidth();
				double h = sessionData.getWindowHeight();
				stage.setWidth(w);
				stage.setHeight(h);
				stage.setMaximized(sessionData.isMaximizedWindow());
			} else {
				stage.setWidth(INITIAL_WIDTH);
				stage.setHeight(INITIAL_HEIGHT);
				stage.centerOnScreen();
				stage.sizeToScene();

				Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
				if (stage.getWidth() > bounds.getWidth() || stage.getHeight() > bounds.getHeight()) {
					stage.setWidth(bounds.getWidth());
					stage.setHeight(bounds.getHeight());
					stage.setMaximized(true);
				}
			}
			// Applies only in this branch; the fitToSize branch sets no minimum size on the stage.
			verifyMinSize(stage, MIN_WIDTH, MIN_HEIGHT);
		} else {
			MIN_WIDTH = 240;
			INITIAL_WIDTH = 240;
			MIN_HEIGHT = 240;
			INITIAL_HEIGHT = 240;
			stage.sizeToScene();
		}

		Scene scene = new Scene(masterPane);
		FxUtils.addStylesheet(scene);

		// Called before setScene with the same pane that was placed in the layout.
		initUI(mainPane);

		stage.setScene(scene);

		// Consuming the close request keeps the window open when canStop vetoes it.
		scene.getWindow().setOnCloseRequest(ev -> {
			if (!canStop()) {
				ev.consume();
			}
		});

		// resetData runs whenever the window is hidden, including after an accepted close.
		scene.getWindow().setOnHidden(ev -> {
			resetData();
		});

		loadAppIcon(stage);

		stage.show();

		// Empty hook that subclasses can override; it runs once the stage is showing.
		updateStatusBarSkin();

		// Registers this instance as the job UI; stop shuts the executor down.
		JobExecutor.getInstance().register(this);

		// Old files in the report and tmp directories are removed in the background, at most once
		// per JVM.
		if (!CLEANED_UP) {
			CLEANED_UP = true;
			FileUtils.removeOldFilesInBackground(DirUtils.reportDir());
			FileUtils.removeOldFilesInBackground(DirUtils.tmpDir());
		}

	}

	/**
	 * getClass() is the runtime subclass, so "app.png" is resolved relative to the concrete
	 * application's package. If the resource is missing, no icon is set.
	 */
	protected void loadAppIcon(Stage stage) throws IOException {
		InputStream is = this.getClass().getResourceAsStream("app.png");
		if (is != null) {
			stage.getIcons().add(new Image(is));
			is.close();
		}
	}

	/**
	 * Caps each minimum by the primary screen's visual bounds: with minWidth 800 on a
	 * 700-pixel-wide visual area, the minimum width becomes 700.
	 */
	protected void verifyMinSize(Stage stage, double minWidth, double minHeight) {
		stage.setMinWidth(
				Math.min(minWidth, Screen.getPrimary().getVisualBounds().getWidth()));
		stage.setMinHeight(
				Math.min(minHeight, Screen.getPrimary().getVisualBounds().getHeight()));

	}

	/**
	 * Default allows closing; override to return false and veto the window close request.
	 */
	public boolean canStop() {
		return true;
	}

	/**
	 * Hook run when the main window is hidden; empty by default.
	 */
	public void resetData() {
	}

	@Override
	public void stop() throws Exception {
		log.info("Stopping application " + computeApplicationTitle());
		ApplicationRegistry.unregister(this);
		JobExecutor.getInstance().shutdown();
		JobExecutor.getInstance().awaitTermination();
		updateSessionData();
		sessionData.save(version.getProductName(), XStreamConfigFile.SaveType.App);
		super.stop();
	}

	/**
	 * Anonymous binding that depends only on versionProperty and returns
	 * computeApplicationTitle().
	 */
	protected StringBinding createTitleBinding() {
		return new StringBinding() {
			{
				bind(versionProperty);
			}

			@Override
			protected String computeValue() {
				return computeApplicationTitle();
			}
		};
	}

	private String computeApplicationTitle() {
		return version.getNameLong();
	}

	/**
	 * Each inner array is one menu. Element 0 is its label; the rest are action ids, entries
	 * starting with "---" become separators and entries starting with "recentFiles" become the
	 * recent-files submenu.
	 */
	protected abstract String[][] createMenuEntries();

	/**
	 * Returning null or an empty array means no toolbar is created.
	 */
	protected abstract String[] createToolEntries();

	/**
	 * Called in start after the menu bar; the result fills the growing middle of the layout and is
	 * later passed to initUI.
	 */
	protected abstract Region createMainPane();

	protected abstract void initUI(Region mainPane);

	/**
	 * Copies maximized state, width and height from the primary stage when it exists. A
	 * DockingWindow main pane also stores its own layout state.
	 */
	protected void updateSessionData() {
		if (getPrimaryStage() != null) {
			getSessionData().setMaximizedWindow(getPrimaryStage().isMaximized());
			getSessionData().setWindowWidth(getPrimaryStage().getWidth());
			getSessionData().setWindowHeight(getPrimaryStage().getHeight());
		}

		if (getMainPane() instanceof DockingWindow) {
			DockingWindow w = ((DockingWindow) getMainPane());
			w.updateSessionData();
		}
	}

	/**
	 * Runs in init right after session data is loaded and before any UI exists.
	 */
	protected void initFromSessionData() {
		// Overwrite if desired
	}

	/**
	 * Returning non-null makes hasKeystoreApp true.
	 */
	public IKeystoreApp getKeystoreAppOrNull() {
		// Overwrite and handle keystore events at the apps
		return null;
	}

	/**
	 * Matching is by prefix, so "-----" is also a separator. An unknown action id raises an error
	 * notification and leaves that item out, while the rest of the menu is still built.
	 */
	protected MenuBar createMenuBar() {
		String[][] menues = createMenuEntries();
		MenuBar bar = new MenuBar();
		for (String[] entries : menues) {
			int size = entries.length;
			Menu menu = new Menu(entries[0]);
			for (int i = 1; i < size; i++) {
				String e = entries[i];
				if (e.startsWith("---")) {
					menu.getItems().add(new SeparatorMenuItem());
				} else if (e.startsWith("recentFiles")) {
					addRecentMenuItems(menu);
				} else {
					Action a = ActionMap.action(e);
					if (a != null) {
						menu.getItems().add(ActionUtils.createMenuItem(a));
					} else {
						FxNotify.error("Software Error", "Cannot find action " + e);
					}
				}
			}
			bar.getMenus().add(menu);
		}
		return bar;
	}

	/**
	 * Fills the submenu from the session's recent files in list order, then listens to that list
	 * so later additions appear in the menu.
	 */
	private void addRecentMenuItems(Menu menu) {
		Menu recent = new Menu("Recent Files");

		for (File f : sessionData.getRecentFiles()) {
			MenuItem item = new MenuItem(f.toString());
			item.setOnAction(e -> recentFileAction(f));
			recent.getItems().add(item);
		}
		menu.getItems().add(recent);

		sessionData.getRecentFiles().addListener((ListChangeListener<File>) c -> {
			while (c.next()) {
				if (c.wasPermutated()) {
					for (int i = c.getFrom(); i < c.getTo(); ++i) {
					}
				} else if (c.wasUpdated()) {
				} else {
					for (File file : (List<File>) (List) c.getRemoved()) {
					}
					// Only additions change the submenu; each new file is inserted at the top
					// unless an item with the same text already exists.
					for (File f : (List<File>) (List) c.getAddedSubList()) {
						// Recheck if new file is in list to avoid double entries
						boolean alreadyInList = false;
						for (MenuItem item : recent.getItems()) {
							if (item.getText().equals(f.toString())) {
								alreadyInList = true;
								break;
							}
						}
						if (!alreadyInList) {
							MenuItem item = new MenuItem(f.toString());
							item.setOnAction(e -> recentFileAction(f));
							// Index 0 keeps the newest file first.
							recent.getItems().add(0, item);
						}
					}
				}
			}
		});
	}

	/**
	 * Has effect only when the application is a DocumentApplication. It loads the file into the
	 * current document, using the lower-cased product name and the document's default directory.
	 */
	private void recentFileAction(File f) {

		if (this instanceof DocumentApplication) {
			DocumentApplication<?> app = (DocumentApplication<?>) this;
			IDocument<?> doc = app.getDocument();
			FileActions.load(app, doc, app.getVersion().getProductName().toLowerCase(),
					doc.getDefaultDirectory(), f);
		}
	}

	/**
	 * Returns null when the subclass declares no tool entries; start then leaves the toolbar out
	 * of the layout.
	 */
	protected ToolBar createToolBarOrNull() {
		String[] tools = createToolEntries();
		if (tools == null || tools.length == 0)
			return null;
		return createToolBar(tools);
	}

	/**
	 * Builds the right-hand status controls: progress and cancel buttons always, and the error
	 * button on demand.
	 */
	protected StatusBar createStatusBar() {
		StatusBar bar = new StatusBar();
		bar.getRightItems().add(progressButton);
		progressButton.setOnAction(e -> showTaskDetails());
		progressButton.setAlignment(Pos.TOP_CENTER);
		progressButton.setVisible(true);
		// Text follows progress. For example, 0.456 gives 100 * 0.456 = 45.6, which the int cast
		// truncates to "Working 45%".
		progressProperty().addListener((observable, oldValue, newValue) -> {
			double value = newValue.doubleValue();
			if (value == -1) {
				progressButton.setText("Running ...");
			} else if (value == 0) {
				progressButton.setText("No Job");
			} else {
				progressButton.setText("Working " + (int) (100 * value) + "%");
			}
		});
		// One flag hides or shows both the progress and cancel buttons together.
		cancelVisibleProperty().addListener((observable, oldValue, newValue) -> {
			progressButton.setVisible(newValue);
			cancelButton.setVisible(newValue);
		});
		bar.getRightItems().add(cancelButton);
		// Cancels only the executor's current task; the progress button opens the dialog for
		// choosing another task.
		cancelButton.setOnAction(e -> JobExecutor.getInstance().cancelCurrentTask());
		cancelButton.setAlignment(Pos.TOP_CENTER);
		cancelButton.setVisible(false);

		errorButton.setAlignment(Pos.TOP_CENTER);
		// Shows the last error once, then clears it and removes the button. Clearing to null means
		// the next error, even with the same text, is seen as a change and brings the button back.
		errorButton.setOnAction(e -> {
			String msg = FxLogAppender.lastDetectedErrorMessageProperty().get();
			if (msg != null) {
				FxNotify.fxInfo("Last Detected Error", msg + "\nOpen logging window for more details.");
				FxLogAppender.lastDetectedErrorMessageProperty().set(null);
			}
			bar.getRightItems().remove(errorButton);
		});
		// The appender may change this property from a non-FX thread, so the button is added via
		// runLater. The contains check stops it from being added twice.
		FxLogAppender.lastDetectedErrorMessageProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue != null) {
				Platform.runLater(() -> {
					if (!bar.getRightItems().contains(errorButton)) {
						bar.getRightItems().add(errorButton);
					}
				});
			}
		});

		return bar;
	}

	/**
	 * Modal OK/Cancel dialog owned by the main window, showing a TaskPanel of active tasks.
	 */
	private void showTaskDetails() {
		FxDialog.createDialogOkCancel((Stage) getMainWindow(), new TaskPanel(),
				"Active Tasks",
				"Select the active task to cancel.", FxIcon.Tool, null, null).showAndWait();
	}

	protected void updateStatusBarSkin() {
	}

	// User Interface methods

	public BooleanProperty errorIconVisibleProperty() {
		// Exposes the error button's visibility. Whether the button is shown at all depends on it
		// being in the status bar, which the error listener controls.
		return errorButton.visibleProperty();
	}

	public StringProperty messageProperty() {
		// Valid only after start has created the status bar; before that, statusBar is null.
		return statusBar.textProperty();
	}

	@Override
	public void onError(String text, Throwable exception) {
		FxNotify.fxError(text, exception);
	}

	public Window getMainWindow() {
		// Works only once start has put the master pane into a scene attached to the stage.
		return masterPane.getScene().getWindow();
	}

	// Helpers
	private static ToolBar createToolBar(String[] actions) {

		// Entries starting with "---" become separators and those starting with "dummy" are only
		// logged. Other ids are looked up in ActionMap; actions with a graphic get icon-only
		// buttons, the rest show their text.
		ToolBar toolbar = new ToolBar();
		for (String e : actions) {
			log.debug("Trying to find action {}", e);
			if (e.startsWith("---")) {
				toolbar.getItems().add(new Separator());
			} else if (e.startsWith("dummy")) {
				log.info("Dummy toolbar action detected");
			} else {
				Action action = ActionMap.action(e);
				ActionUtils.ActionTextBehavior textBehavior = action.getGraphic() != null
						? ActionUtils.ActionTextBehavior.HIDE
						: ActionUtils.ActionTextBehavior.SHOW;
				Button button = ActionUtils.createButton(action, textBehavior);
				toolbar.getItems().add(button);
			}
		}
		return toolbar;
	}

	public boolean hasKeystoreApp() {
		return getKeystoreAppOrNull() != null;
	}

	/**
	 * Casts the main pane, so the caller must know which window type createMainPane returned; a
	 * different type throws ClassCastException.
	 */
	public SingleWindow singleWindow() {
		return ((SingleWindow) getMainPane());
	}

	public TabWindow tabWindow() {
		return ((TabWindow) getMainPane());
	}

	public DockingWindow dockingWindow() {
		return ((DockingWindow) getMainPane());
	}

	/**
	 * Ready-made menu arrays in the createMenuEntries format. A leading underscore marks the
	 * mnemonic, since JavaFX menus parse mnemonics by default.
	 */
	public String[] defaultFileActions() {
		return new String[] {
				"_File",
				"save",
				"---", "exit" };
	}

	public String[] defaultToolActions() {
		return new String[] {
				"_Tools",
				"settings"
		};
	}

	public String[] defaultWindowActions() {
		return new String[] {
				"_Windows",
		};
	}

	public String[] defaultAboutActions() {
		return new String[] {
				"_About",
				"snapshot",
				"---",
				"about"
		};
	}

	public AbstractVersion getVersion() {
		return versionProperty.get();
	}

	/**
	 * This wrapper and the other read-only wrappers below return the outer field live. Nothing in
	 * this class fires invalidation for them when those fields are assigned in start.
	 */
	private class VersionPropertyImpl extends ReadOnlyObjectPropertyBase<AbstractVersion> {
		@Override
		public String getName() {
			return PROP_VERSION;
		}

		@Override
		public AbstractVersion get() {
			return version;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public ReadOnlyObjectPropertyBase<AbstractVersion> versionProperty() {
		return versionProperty;
	}

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public void createPropertyChangeSupport() {
		// Must be called before getPropertyChangeSupport returns a usable instance.
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	private class MenuBarPropertyImpl extends ReadOnlyObjectPropertyBase<MenuBar> {
		@Override
		public String getName() {
			return PROP_MENU_BAR;
		}

		@Override
		public MenuBar get() {
			return menuBar;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public MenuBar getMenuBar() {
		return menuBarProperty.get();
	}

	public ReadOnlyObjectPropertyBase<MenuBar> menuBarProperty() {
		return menuBarProperty;
	}

	private class ToolBarPropertyImpl extends ReadOnlyObjectPropertyBase<ToolBar> {
		@Override
		public String getName() {
			return PROP_TOOL_BAR;
		}

		@Override
		public ToolBar get() {
			return toolBar;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public ToolBar getToolBar() {
		return toolBarProperty.get();
	}

	public ReadOnlyObjectPropertyBase<ToolBar> toolBarProperty() {
		return toolBarProperty;
	}

	/**
	 * Setting replaces the field and notifies listeners with the old and new bar. The node already
	 * placed in the master pane and its button wiring are not replaced.
	 */
	private class StatusBarPropertyImpl extends ObjectPropertyImpl<StatusBar> {
		@Override
		public String getName() {
			return PROP_STATUS_BAR;
		}

		@Override
		public StatusBar getWrapped() {
			return statusBar;
		}

		@Override
		public void setWrapped(StatusBar value) {
			StatusBar old = statusBar;
			statusBar = value;
			fire(PROP_STATUS_BAR, old, statusBar);
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public StatusBar getStatusBar() {
		return statusBarProperty.get();
	}

	public void setStatusBar(StatusBar value) {
		statusBarProperty.set(value);
	}

	public ObjectPropertyImpl<StatusBar> statusBarProperty() {
		return statusBarProperty;
	}

	private class MainPanePropertyImpl extends ReadOnlyObjectPropertyBase<Region> {
		@Override
		public String getName() {
			return PROP_MAIN_PANE;
		}

		@Override
		public Region get() {
			return mainPane;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public Region getMainPane() {
		return mainPaneProperty.get();
	}

	public ReadOnlyObjectPropertyBase<Region> mainPaneProperty() {
		return mainPaneProperty;
	}

	private class MasterPanePropertyImpl extends ReadOnlyObjectPropertyBase<VBox> {
		@Override
		public String getName() {
			return PROP_MASTER_PANE;
		}

		@Override
		public VBox get() {
			return masterPane;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public VBox getMasterPane() {
		return masterPaneProperty.get();
	}

	public ReadOnlyObjectPropertyBase<VBox> masterPaneProperty() {
		return masterPaneProperty;
	}

	private class ProgressPropertyImpl extends DoublePropertyImpTyp {
		@Override
		public String getName() {
			return PROP_PROGRESS;
		}

		@Override
		public double getWrapped() {
			return progress;
		}

		/**
		 * Firing here triggers the status bar listener that rewrites the progress button text.
		 */
		@Override
		public void setWrapped(double value) {
			double old = progress;
			progress = value;
			fire(PROP_PROGRESS, old, progress);
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public double getProgress() {
		return progressProperty.get();
	}

	public void setProgress(double value) {
		progressProperty.set(value);
	}

	public DoublePropertyImpTyp progressProperty() {
		return progressProperty;
	}

	private class CancelVisiblePropertyImpl extends BooleanPropertyImplTyp {
		@Override
		public String getName() {
			return PROP_CANCEL_VISIBLE;
		}

		@Override
		public boolean getWrapped() {
			return cancelVisible;
		}

		/**
		 * Firing here triggers the status bar listener that shows or hides the progress and cancel
		 * buttons.
		 */
		@Override
		public void setWrapped(boolean value) {
			boolean old = cancelVisible;
			cancelVisible = value;
			fire(PROP_CANCEL_VISIBLE, old, cancelVisible);
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public boolean isCancelVisible() {
		return cancelVisibleProperty.get();
	}

	public void setCancelVisible(boolean value) {
		cancelVisibleProperty.set(value);
	}

	public BooleanPropertyImplTyp cancelVisibleProperty() {
		return cancelVisibleProperty;
	}

	private class ProgressButtonPropertyImpl extends ReadOnlyObjectPropertyBase<Button> {
		@Override
		public String getName() {
			return PROP_PROGRESS_BUTTON;
		}

		@Override
		public Button get() {
			return progressButton;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public Button getProgressButton() {
		return progressButtonProperty.get();
	}

	public ReadOnlyObjectPropertyBase<Button> progressButtonProperty() {
		return progressButtonProperty;
	}

	private class CancelButtonPropertyImpl extends ReadOnlyObjectPropertyBase<Button> {
		@Override
		public String getName() {
			return PROP_CANCEL_BUTTON;
		}

		@Override
		public Button get() {
			return cancelButton;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public Button getCancelButton() {
		return cancelButtonProperty.get();
	}

	public ReadOnlyObjectPropertyBase<Button> cancelButtonProperty() {
		return cancelButtonProperty;
	}

	private class ErrorButtonPropertyImpl extends ReadOnlyObjectPropertyBase<Button> {
		@Override
		public String getName() {
			return PROP_ERROR_BUTTON;
		}

		@Override
		public Button get() {
			return errorButton;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public Button getErrorButton() {
		return errorButtonProperty.get();
	}

	public ReadOnlyObjectPropertyBase<Button> errorButtonProperty() {
		return errorButtonProperty;
	}

	private class ActionsPropertyImpl extends ReadOnlyObjectPropertyBase<DefaultActions> {
		@Override
		public String getName() {
			return PROP_ACTIONS;
		}

		@Override
		public DefaultActions get() {
			return actions;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public DefaultActions getActions() {
		return actionsProperty.get();
	}

	public ReadOnlyObjectPropertyBase<DefaultActions> actionsProperty() {
		return actionsProperty;
	}

	private class ManagerPropertyImpl extends ReadOnlyObjectPropertyBase<FxManager> {
		@Override
		public String getName() {
			return PROP_MANAGER;
		}

		@Override
		public FxManager get() {
			return manager;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public FxManager getManager() {
		return managerProperty.get();
	}

	public ReadOnlyObjectPropertyBase<FxManager> managerProperty() {
		return managerProperty;
	}

	private class SessionDataPropertyImpl extends ReadOnlyObjectPropertyBase<SessionData> {
		@Override
		public String getName() {
			return PROP_SESSION_DATA;
		}

		@Override
		public SessionData get() {
			return sessionData;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public SessionData getSessionData() {
		return sessionDataProperty.get();
	}

	public ReadOnlyObjectPropertyBase<SessionData> sessionDataProperty() {
		return sessionDataProperty;
	}

	private class PrimaryStagePropertyImpl extends ReadOnlyObjectPropertyBase<Stage> {
		@Override
		public String getName() {
			return PROP_PRIMARY_STAGE;
		}

		@Override
		public Stage get() {
			return primaryStage;
		}

		@Override
		public Object getBean() {
			return BaseApplication.this;
		}
	}

	public Stage getPrimaryStage() {
		return primaryStageProperty.get();
	}

	public ReadOnlyObjectPropertyBase<Stage> primaryStageProperty() {
		return primaryStageProperty;
	}

	@Deprecated
	public static Properties getGlobalLookup() {
		return globalLookup;
	}

}
