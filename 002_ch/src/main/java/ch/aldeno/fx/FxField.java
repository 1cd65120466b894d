/*
 * Static factories that build JavaFX controls with a consistent look. Most overloads delegate to a
 * few central builders (createButton(String, Ikon, String), createLabel(String, Ikon, String),
 * createIcon), which attach optional 16 px FontIcon graphics and tooltips. Looks are added through
 * style classes such as "small", "flat", "title" and CSS_BOLD, which only take effect if the
 * scene's stylesheet defines them. Action-based controls come from ControlsFX ActionUtils, with
 * their graphic bound to the Action. Copy helpers write to the system clipboard. No state is
 * shared between calls apart from the CSS_BOLD constant.
 */
package ch.aldeno.fx;

import static ch.aldeno.fx.FxConst.HSPACING_SMALL;

import ch.aldeno.fx.button.ClearComboButton;
import ch.aldeno.fx.button.CopyButton;
import ch.aldeno.fx.control.FxBigDecimalTextField;
import ch.aldeno.fx.control.FxDoubleField;
import ch.aldeno.fx.control.FxDoubleTextField;
import ch.aldeno.fx.control.FxEmailField;
import ch.aldeno.fx.control.FxFloatTextField;
import ch.aldeno.fx.control.FxIntegerField;
import ch.aldeno.fx.control.FxIntegerTextField;
import ch.aldeno.fx.control.FxLinkField;
import ch.aldeno.util.fx.FxComboSelector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.format.DateTimeParseException;
import java.util.Collection;

import javafx.beans.property.ObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.web.HTMLEditor;

import org.controlsfx.control.SegmentedButton;
import org.controlsfx.control.action.Action;
import org.controlsfx.control.action.ActionMap;
import org.controlsfx.control.action.ActionUtils;
import org.controlsfx.control.textfield.TextFields;
import org.kordamp.ikonli.Ikon;
import org.kordamp.ikonli.boxicons.BoxiconsRegular;
import org.kordamp.ikonli.javafx.FontIcon;

public class FxField {

    /**
     * Style class added by both createLabelBold overloads.
     */
    public static final String CSS_BOLD = "bold-font";

    /**
     * Create a simple text field
     * @return {@code TextField} control
     */
    public static TextField createTextField() {
        return new TextField();
    }

    /**
     * A text field that cannot be edited but keeps its text selectable, sized to cols preferred
     * columns.
     */
    public static TextField createTextLabel(int cols) {
        TextField f = new TextField();
        f.setPrefColumnCount(cols);
        f.setEditable(false);
        return f;
    }

    public static TextField createTextFieldLong() {
        // Fixed at 32 preferred columns.
        return createTextField(32);
    }

    public static TextField createTextField(int cols) {
        TextField f = new TextField();
        f.setPrefColumnCount(cols);
        return f;
    }

    /**
     * Create a simple text field
     * @return {@code TextField} control
     */
    public static TextField createTextField(String text) {
        TextField f = new TextField();
        f.setText(text);
        return f;
    }

    /**
     * The property is read when the button is clicked, not when it is built, so the latest value
     * is copied. A null value copies nothing, and any other value is copied through its
     * toString(). The button is flat and icon-only, and is skipped by focus traversal.
     */
    public static Button createCopyButton(ObjectProperty<?> property) {
        var copyButton = createFlatButton(BoxiconsRegular.COPY);
        copyButton.setTooltip(createTooltip("Copy text to clipboard"));
        copyButton.setOnAction(event -> {
            if (property.get() != null) {
                var content = new ClipboardContent();
                content.putString(property.get().toString());
                Clipboard.getSystemClipboard().setContent(content);
            }
        });
        return copyButton;
    }

    /**
     * Places the control in column 0 and its copy button in column 1, with a 4 px gap
     * (HSPACING_SMALL).
     */
    public static GridPane createCopyPasteLabel(TextInputControl control) {
        var g = new GridPane();
        g.setHgap(HSPACING_SMALL);
        g.add(control, 0,0);
        // Resolves to createCopyButton(TextInputControl), which also makes the control read-only
        // and unfocusable.
        g.add(createCopyButton(control),1,0);
        return g;
    }

    public static GridPane createCopyPasteLabel(Label label) {
        var g = new GridPane();
        g.setHgap(HSPACING_SMALL);
        g.add(label, 0,0);
        // Resolves to the Labeled overload, so the label itself is left unchanged.
        g.add(createCopyButton(label),1,0);
        return g;
    }

    public static Button createCopyButton(Labeled label) {
        return new CopyButton(label);
    }

    /**
     * Side effect: the passed control becomes non-editable and is skipped by focus traversal
     * before the CopyButton is built.
     */
    public static Button createCopyButton(TextInputControl control) {
        control.setEditable(false);
        control.setFocusTraversable(false);
        return new CopyButton(control);
    }

    public static Button createButton(String text) {
        return new Button(text);
    }

    public static Button createButton(String text, EventHandler<ActionEvent> handler) {
        var b = new Button(text);
        b.setOnAction(handler);
        return b;
    }

    public static Button createButtonSmall(String text) {
        var b = new Button(text);
        b.getStyleClass().add("small");
        return b;
    }

    public static Button createButton(Ikon icon) {
        // Delegates with null text and no tooltip, giving an icon-only button.
        return createButton(null, icon, null);
    }

    /**
     * Uses the FxIcon graphic at size 16, matching the size createIcon(Ikon) uses for Ikon
     * graphics.
     */
    public static Button createButton(FxIcon icon) {
        var b = new Button();
        b.setGraphic(icon.icon(16));
        return b;
    }

    public static Button createButtonSmall(Ikon icon) {
        // The overload is chosen by the static type of icon, so this reaches createButton(Ikon)
        // and the next method reaches createButton(FxIcon).
        var b = createButton(icon);
        b.getStyleClass().add("small");
        return b;
    }

    public static Button createButtonSmall(FxIcon icon) {
        var b = createButton(icon);
        b.getStyleClass().add("small");
        return b;
    }

    public static Button createButton(String text, Ikon icon) {
        return createButton(text, icon,null);
    }

    /**
     * Central button builder: text may be null, and the icon and tooltip are each added only when
     * non-null.
     */
    public static Button createButton(String text, Ikon icon, String tooltip) {
        var b = createButton(text);
        if (icon != null) {
            b.setGraphic(createIcon(icon));
        }
        if (tooltip!=null) {
            b.setTooltip(createTooltip(tooltip));
        }
        return b;
    }

    /**
     * Create a combo box with the shared combo customization applied
     */
    public static <T> ComboBox<T> createCombo() {
        ComboBox<T> combo = new ComboBox<>();
        FxComboSelector.customize(combo);
        return combo;
    }

    public static <T> ComboBox<T> createCombo(ObservableList<T> list) {
        ComboBox<T> combo = new ComboBox<>(list);
        FxComboSelector.customize(combo);
        return combo;
    }

    public static <T> ComboBox<T> createCombo(T ... items) {
        // An explicit null array yields an empty combo; calling with no arguments passes an empty
        // array and also gives an empty list.
        ComboBox<T> combo = items != null ? new ComboBox<>(FXCollections.observableArrayList(items)) : new ComboBox<>();
        FxComboSelector.customize(combo);
        return combo;
    }

    /**
     * Lays out the combo in column 0 and a ClearComboButton for it in column 1, with a 4 px gap.
     */
    public static GridPane createComboClear(ComboBox<?> combo) {
        GridPane g = new GridPane();
        g.setHgap(HSPACING_SMALL);
        g.add(combo, 0,0);
        g.add(new ClearComboButton(combo),1,0);
        return g;
    }

    public static CheckBox createCheckBox(String label) {
        return new CheckBox(label);
    }

    public static CheckBox createCheckBox(String label, int width) {
        CheckBox c = new CheckBox(label);
        // The int width becomes the preferred width only; minimum and maximum widths keep their
        // defaults.
        c.setPrefWidth(width);
        return c;
    }

    /**
     * Single clicks are ignored. A double click consumes the event so parent handlers do not see
     * it, copies the label's current text and shows an FxNotify message naming the copied text.
     */
    public static Label createCopyLabel() {
        var lbl = createLabel();
        lbl.setTooltip(createTooltip("Double-click to copy to clipboard"));
        lbl.setOnMouseClicked(event -> {
            if(event.getClickCount() == 2) {
                event.consume();
                var content = new ClipboardContent();
                content.putString(lbl.getText());
                Clipboard.getSystemClipboard().setContent(content);
                FxNotify.fxNotify("Clipboard",lbl.getText()+" copied to clipboard.");
            }
        });
        return lbl;
    }

    public static Label createLabel() {
        return new Label();
    }

    public static Label createLabel(String text) {
        // A null text falls back to the no-argument constructor.
        return text != null ? new Label(text) : new Label();
    }

    public static Label createLabel(Ikon icon) {
        return createLabel(null, icon, null);
    }

    public static Label createLabel(String text, Ikon icon) {
        return createLabel(text, icon, null);
    }

    /**
     * Unlike the three-argument overload, this always attaches a tooltip, even when tooltip is
     * null.
     */
    public static Label createLabel(String text, String tooltip) {
        Label label = createLabel(text);
        label.setTooltip(new Tooltip(tooltip));
        return label;

    }

    /**
     * Central label builder that the icon overloads delegate to; icon and tooltip are optional and
     * skipped when null.
     */
    public static Label createLabel(String text, Ikon icon, String tooltip) {
        Label label = createLabel(text);
        if (icon != null) {
            label.setGraphic(createIcon(icon));
        }
        if (tooltip!=null) {
            label.setTooltip(new Tooltip(tooltip));
        }
        return label;
    }

    public static Label createLabelBold() {
        var l = createLabel();
        l.getStyleClass().add(CSS_BOLD);
        return l;
    }

    public static Label createLabelBold(String text) {
        var l = createLabel(text);
        l.getStyleClass().add(CSS_BOLD);
        return l;
    }

    public static TextField createSearchField() {
        // A ControlsFX text field that shows a clear button while it holds text.
        return TextFields.createClearableTextField();
    }

    public static Hyperlink createLink(String label) {
        return new Hyperlink(label);
    }

    public static Hyperlink createLink(String label, String tooltip) {
        var link = new Hyperlink(label);
        link.setTooltip(createTooltip(tooltip));
        return link;
    }


    public static Hyperlink createLink(String label, Ikon icon, String tooltip) {
        // The icon is wrapped in a Label (via createLabel(Ikon)) that serves as the hyperlink's
        // graphic.
        var link = new Hyperlink(label, createLabel(icon));
        link.setTooltip(createTooltip(tooltip));
        return link;
    }

    public static Hyperlink createLink(Ikon icon, String tooltip) {
        // Null text gives an icon-only hyperlink.
        var link = new Hyperlink(null, createLabel(icon));
        link.setTooltip(createTooltip(tooltip));
        return link;
    }

    public static Hyperlink createLink(String label, Ikon icon) {
        return new Hyperlink(label, createLabel(icon));
    }

    public static ImageView icon(Class clazz, String resource) {
        // Class.getResource returns null for a missing resource, so an unknown path throws
        // NullPointerException here.
        return new ImageView(clazz.getResource(resource).toString());
    }

    public static ImageView icon(FxIcon icon) {
        return new ImageView(icon.resource());
    }

    public static ImageView icon(FxIcon icon, int size) {
        // The image is scaled to fit inside a size-by-size box with its aspect ratio kept, for
        // example a 64x32 image with size 16 becomes 16x8.
        var img = new Image(icon.resource(), size, size, true, true);
        return new ImageView(img);
    }

    /**
     * The scale multiplies the image's natural width and the height follows the kept ratio, for
     * example a 32 px wide image with scale 0.5 gets fitWidth 16. The ImageView(String)
     * constructor loads the image in the foreground, so its width is known here.
     */
    public static ImageView icon(FxIcon icon, double scale) {
        var v = new ImageView(icon.resource());
        double w = v.getImage().getWidth();
        v.setFitWidth(scale * w);
        v.setPreserveRatio(true);
        v.setSmooth(true);
        v.setCache(true);
        return v;
    }

    public static ToggleButton createToggleButton(String text) {
        return new ToggleButton(text);
    }

    public static ToggleButton createToggleButton(Ikon icon) {
        var b = new ToggleButton();
        b.setGraphic(createIcon(icon));
        return b;
    }

    public static ToggleButton createToggleButton(String text, String tooltip) {
        var b = new ToggleButton(text);
        b.setTooltip(createTooltip(tooltip));
        return b;
    }

    public static ToggleButton createToggleButton(String text, Ikon icon) {
        var b = new ToggleButton(text);
        b.setGraphic(createIcon(icon));
        return b;
    }

    public static ToggleButton createToggleButton(String text, Ikon icon, String tooltip) {
        var b = new ToggleButton(text);
        b.setGraphic(createIcon(icon));
        b.setTooltip(createTooltip(tooltip));
        return b;
    }

    public static RadioButton createRadioButton(String text) {
        return new RadioButton(text);
    }

    public static RadioButton createRadioButton(String text, Ikon icon, String tooltip) {
        var b = new RadioButton(text);
        b.setGraphic(createIcon(icon));
        b.setTooltip(createTooltip(tooltip));
        return b;
    }

    /**
     * Private helper through which most public overloads attach tooltips.
     */
    private static Tooltip createTooltip(String tooltip) {
        return new Tooltip(tooltip);
    }

    /**
     * Each non-null id becomes a hyperlink for the Action that ActionMap holds under that id, and
     * each null entry becomes a vertical separator. For example ("a", null, "b") gives a link, a
     * separator and a link. The ids must already be registered with ActionMap.
     */
    public static HBox createLinkBar(String ... actionIds) {
        var tools = new HBox(2);
        // Shrinks the bar's text to three quarters of the inherited font size.
        tools.setStyle("-fx-font-size: 75%;");
        for (var id : actionIds) {
            if (id != null) {
                tools.getChildren().add(ActionUtils.createHyperlink(ActionMap.action(id)));
            } else {
                tools.getChildren().add(new Separator(Orientation.VERTICAL));
            }
        }
        return tools;
    }

    public static PasswordField createPasswordField(int cols) {
        PasswordField f = new PasswordField();
        f.setPrefColumnCount(cols);
        return f;
    }

    public static Label createTitle(String title) {
        var l = createLabel(title);
        l.getStyleClass().add("title");
        return l;
    }

    public static FxLinkField createLinkField() {
        return new FxLinkField();
    }

    public static FxLinkField createLinkField(int cols) {
        return new FxLinkField(cols);
    }

    public static FxEmailField createEmailField() {
        return new FxEmailField();
    }

    public static FxEmailField createEmailField(int cols) {
        return new FxEmailField(cols);
    }

    /**
     * Standard Save, New and Edit buttons, each with fixed text, icon and tooltip.
     */
    public static Button buttonDatabaseSave() {
        return createButton("Save", BoxiconsRegular.SAVE,"Click to save the changes item.");
    }

    public static Button buttonDatabaseNew() {
        return createButton("New", BoxiconsRegular.CHECK,"Click to add a new.");
    }

    public static Button buttonDatabaseEdit() {
        return createButton("Edit", BoxiconsRegular.EDIT,"Click to edit the selected item.");
    }

    public static Hyperlink linkReport(String label) {
        // Hyperlink with a file icon beside the label.
        return createLink(label, BoxiconsRegular.FILE);
    }

    /**
     * Create a wrapping text area with four preferred rows.
     * @return {@code TextArea} control
     */
    public static TextArea createTextArea() {
        TextArea c = new TextArea();
        c.setWrapText(true);
        c.setPrefRowCount(4);
        return c;
    }

    /**
     * Same wrapping as createTextArea but with 8 rows and 96 preferred columns; the next overload
     * lets the caller choose the row count.
     */
    public static TextArea createTextAreaLarge() {
        TextArea c = new TextArea();
        c.setWrapText(true);
        c.setPrefRowCount(8);
        c.setPrefColumnCount(96);
        return c;
    }

    public static TextArea createTextAreaLarge(int rows) {
        TextArea c = new TextArea();
        c.setWrapText(true);
        c.setPrefRowCount(rows);
        c.setPrefColumnCount(96);
        return c;
    }


    public static TextArea createTextArea(int rows) {
        TextArea c = new TextArea();
        c.setWrapText(true);
        c.setPrefRowCount(rows);
        return c;
    }

    /**
     * Create a wrapping text area with four preferred rows, filled with the given text.
     * @return {@code TextArea} control
     */
    public static TextArea createTextArea(String text) {
        TextArea c = new TextArea(text);
        c.setWrapText(true);
        c.setPrefRowCount(4);
        return c;
    }

    /**
     * Create an HTML editor
     * @return {@code HTMLEditor} control
     */
    public static HTMLEditor createHtmlEditor() {
        HTMLEditor htmlEditor = new HTMLEditor();
        // Fixed preferred height of 245 px; width is left to the layout.
        htmlEditor.setPrefHeight(245);
        return htmlEditor;
    }

    public static Button createButton(Action action) {
        Button b = ActionUtils.createButton(action);
        // The graphic is bound so later changes to the Action's graphic show on the button; a
        // bound property cannot be set directly, so setGraphic on this button would throw.
        b.graphicProperty().bind(action.graphicProperty());
        return b;
    }

    public static Button createButtonSmall(Action action) {
        Button b = ActionUtils.createButton(action);
        b.getStyleClass().add("small");
        b.graphicProperty().bind(action.graphicProperty());
        return b;
    }

    public static Hyperlink createLink(Action action) {
        Hyperlink b = ActionUtils.createHyperlink(action);
        b.graphicProperty().bind(action.graphicProperty());
        return b;
    }

    public static Button createButton(Action action, ActionUtils.ActionTextBehavior behavior) {
        Button b = ActionUtils.createButton(action, behavior);
        b.graphicProperty().bind(action.graphicProperty());
        return b;
    }

    /**
     * Both overloads pass straight to ActionUtils, one taking varargs and one taking a collection.
     */
    public static SegmentedButton createSegmentedButtons(ActionUtils.ActionTextBehavior behavior, Action ... actions){
        return ActionUtils.createSegmentedButton(behavior, actions);
    }

    public static SegmentedButton createSegmentedButtons(ActionUtils.ActionTextBehavior behavior, Collection<? extends Action> actions) {
        return ActionUtils.createSegmentedButton(behavior, actions);
    }

    public static ToggleButton createToggleButton(Action action, ActionUtils.ActionTextBehavior behavior) {
        return ActionUtils.createToggleButton(action, behavior);
    }

    public static Button createFlatButton(String text) {
        return createFlatButton(text, false);
    }

    /**
     * Flat style; focus decides whether the button takes part in focus traversal, and the
     * one-argument overload passes false.
     */
    public static Button createFlatButton(String text, boolean focus) {
        var b= createButton(text);
        b.getStyleClass().add("flat");
        b.setFocusTraversable(focus);
        return b;
    }

    public static Button createFlatButton(Ikon icon) {
        var b= createButton(icon);
        b.getStyleClass().add("flat");
        b.setFocusTraversable(false);
        return b;
    }

    public static Button createFlatButton(FxIcon icon) {
        var b= createButton(icon);
        b.getStyleClass().add("flat");
        b.setFocusTraversable(false);
        return b;
    }

    public static Button createFlatButton(Action action) {
        var b= createButton(action);
        b.getStyleClass().add("flat");
        b.setFocusTraversable(false);
        return b;
    }

    public static Button createFlatButton(Action action, ActionUtils.ActionTextBehavior behavior) {
        var b= createButton(action, behavior);
        b.getStyleClass().add("flat");
        b.setFocusTraversable(false);
        return b;
    }

    public static Button createFlatIconButton(Action action) {
        // HIDE suppresses the action text, leaving an icon-only flat button.
        var b = createButton(action, ActionUtils.ActionTextBehavior.HIDE);
        b.getStyleClass().add("flat");
        b.setFocusTraversable(false);
        return b;
    }

    /**
     * Minimum, maximum and preferred heights are all set to space, so the pane keeps that exact
     * height while its width follows the layout; splitter(SPLITTER) gives an 8 px gap.
     */
    public static Node splitter(double space) {
        Pane p = new Pane();
        p.setMinHeight(space);
        p.setMaxHeight(space);
        p.setPrefHeight(space);
        return p;
    }

    /**
     * Each numeric factory wraps one of the custom number controls; the optional format argument
     * is passed to that control's constructor.
     */
    public static FxFloatTextField createFloatField() {
        return new FxFloatTextField();
    }

    public static FxDoubleTextField createNumberField() {
        return new FxDoubleTextField();
    }

    public static FxDoubleField createNumberField2() {
        return new FxDoubleField();
    }

    public static FxDoubleTextField createNumberField(NumberFormat f) {
        return new FxDoubleTextField(f);
    }

    public static FxBigDecimalTextField createMoneyField() {
        return new FxBigDecimalTextField();
    }

    public static FxBigDecimalTextField createBigDecimalField(DecimalFormat formatter) {
        return new FxBigDecimalTextField(formatter);
    }

    public static FxIntegerTextField createIntegerField() {
        return new FxIntegerTextField();
    }

    public static FxIntegerField createIntegerField2() {
        return new FxIntegerField();
    }

    public static FxIntegerTextField createIntegerField(DecimalFormat formatter) {
        return new FxIntegerTextField(formatter);
    }

    public static DatePicker createDatePicker() {
        var p = new DatePicker();
        // commit typed text when the editor loses focus, restore the last valid value on parse errors
        p.getEditor().focusedProperty().addListener((observable, wasFocused, isFocused) -> {
            if (!isFocused) {
                try {
                    // Only DateTimeParseException is caught; any other exception thrown by the
                    // converter leaves the listener.
                    p.setValue(p.getConverter().fromString(p.getEditor().getText()));
                } catch (DateTimeParseException e) {
                    // Rewrites the editor with the text of the last committed value, discarding
                    // the invalid input.
                    p.getEditor().setText(p.getConverter().toString(p.getValue()));
                }
            }
        });
        return p;
    }

    /**
     * 16 px is the default size used by the button, label, toggle and menu helpers.
     */
    public static Node createIcon(Ikon icon) {
        var i = new FontIcon(icon);
        i.setIconSize(16);
        return i;
    }

    public static Node createIcon(Ikon icon, int size) {
        var i = new FontIcon(icon);
        i.setIconSize(size);
        return i;
    }

    /**
     * An icon-only flat menu button with no text; items are added through addMenu or the
     * createMenuItem helpers.
     */
    public static MenuButton createMenuButton() {
        var splitButton = new MenuButton();
        splitButton.setGraphic(createIcon(BoxiconsRegular.MENU));
        splitButton.getStyleClass().addAll("flat");
        return splitButton;
    }

    public static MenuItem createMenuItem(String label, BoxiconsRegular icon, Runnable perform) {
        MenuItem item = new MenuItem(label);
        item.setGraphic(createIcon(icon));
        // The ActionEvent is ignored; perform runs on each activation.
        item.setOnAction(event -> perform.run());
        return item;
    }

    public static MenuItem createMenuItem(String label, Runnable perform) {
        MenuItem item = new MenuItem(label);
        // Items without an explicit icon get a right chevron, the same default that addMenu uses.
        item.setGraphic(createIcon(BoxiconsRegular.CHEVRON_RIGHT));
        item.setOnAction(event -> perform.run());
        return item;
    }

    public static MenuItem createMenuItem(String label, BoxiconsRegular icon) {
        MenuItem item = new MenuItem(label);
        item.setGraphic(createIcon(icon));
        return item;
    }

    /**
     * A null action adds a separator, so a sequence like (a, null, b) gives two items divided by a
     * line.
     */
    public static void addMenu(MenuButton menu, Action action) {
        if (action != null) {
            // Sets the default chevron on the Action itself, so any control built from this Action
            // afterwards also shows it.
            if (action.getGraphic() == null) {
                action.setGraphic(createIcon(BoxiconsRegular.CHEVRON_RIGHT));
            }
            MenuItem item = new MenuItem();
            // Text, graphic and disabled state stay bound to the Action, so later changes to the
            // Action show on the item.
            item.textProperty().bind(action.textProperty());
            item.graphicProperty().bind(action.graphicProperty());
            item.disableProperty().bind(action.disabledProperty());
            item.setOnAction(action);
            menu.getItems().add(item);
        } else {
            menu.getItems().add(new SeparatorMenuItem());
        }
    }

    public static MenuItem createMenuItem(Action action) {
        // ActionUtils binds the item's graphic; it is unbound and set once, so this item keeps the
        // graphic the Action had at creation and ignores later changes, unlike items from addMenu.
        MenuItem menu = ActionUtils.createMenuItem(action);
        menu.graphicProperty().unbind();
        menu.setGraphic(action.getGraphic());
        return menu;
    }
}
