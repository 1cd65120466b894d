/*
 * Builds forms on a GridPane with a cursor made of two parts: row, the next row to fill, and gap,
 * the first column of the current column group. Most addRow-style methods put a label in column
 * gap and the content in gap + 1, then move row down by one. The add overloads that take explicit
 * indices leave the cursor alone. nextGap starts a new group two columns to the right at row 0 and
 * gives the previous group's last column a right margin. previousGap steps back two columns and
 * goes on below the lowest row used anywhere. Splitters and separators always start at column 0.
 */
package ch.aldeno.fx.panels;

import ch.aldeno.fx.FxField;
import ch.aldeno.fx.control.FxHtml;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.web.HTMLEditor;

import org.controlsfx.control.action.Action;
import org.controlsfx.tools.Borders;

public class FormLayout extends GridPane {

    public static final int GAP_SIZE_ = 2;
    /**
     * A 24-pixel right margin that nextGap gives to the last column of a finished group, to
     * separate it from the next group.
     */
    public static final Insets GAP_INSET = new Insets(0,24,0,0); 

    /**
     * First column of the current label/content pair of columns. It moves in steps of two.
     */
    private int gap = 0;
    private int row = 0;
        
    public FormLayout() {
        setHgap(8);
        setVgap(8);
    }
    
    /**
     * One node is returned as it is, several are wrapped in an HBox with spacing 8, and an empty
     * array gives null. addRow(String, Node...) and addRel(Label, Node...) skip the add when the
     * result is null.
     */
    private Node hbox(Pos alignment, final Node... nodes) {
        if (nodes.length > 1) {
            final HBox b = new HBox(8, nodes);
            b.setAlignment(alignment);
            return b;
        } else if (nodes.length == 1){
            return nodes[0];
        }
        
        return null;
    }
    
    private Node hbox(final Node... nodes) {
        return hbox(Pos.BASELINE_LEFT, nodes);
    }

    // begin element with explicit row 
    // -----------------------------------

    public void add(final Node node, final int col) {
        // Uses the current row but does not advance it, so several calls can fill one row column
        // by column.
        add(node, col, row);
    }
    
    public void add(final String text, final int col) {
        add(FxField.createLabel(text), col, row);
    }

    /**
     * Takes the row before the column, the reverse of GridPane.add.
     */
    public void add(final int rowIdx, final int colIdx, final Node node) {
        add(node, colIdx, rowIdx);
    }

    /**
     * colIdx advances for each node. For example, row 3, column 1 and three nodes fill columns 1,
     * 2 and 3 of row 3.
     */
    public void add(final int rowIdx, int colIdx, final Node... nodes) {
        for (Node n : nodes) {
            add(n, colIdx++, rowIdx);
        }
    }

    public void add(final int rowIdx, int colIdx, String label, final Node... nodes) {
        add(FxField.createLabel(label), colIdx++, rowIdx);
        for (Node n : nodes) {
            add(n, colIdx++, rowIdx);
        }
    }

    /**
     * The row span comes before the column span here as well.
     */
    public void add(final int rowIdx, final int colIdx, final int rowSpan, final int colSpan, final Node node) {
        // GridPane.add takes the column span before the row span.
        add(node, colIdx, rowIdx, colSpan, rowSpan);
    }

    // begin element with automatic row and column incrementation
    // ----------------------------------------------------------

    public Node addTitle(int span, String title, final Node... nodes) {
        // The row moves both before and after the title, which leaves a blank row above it. For
        // example, from row 4 the title lands in row 5 and the cursor ends at 6.
        row++;
        final Node n [] = new Node[nodes.length + 1];
        n[0] = FxField.createTitle(title);
        if (nodes != null) {
            for (int i=0; i < nodes.length; i++) {
                n[i + 1] = nodes[i];
            }
        }
        add(hbox(Pos.BASELINE_LEFT, n), gap, row, span, 1);
        row++;
        // Returns the title node itself, even when it was wrapped together with the extra nodes.
        return n[0];
    }
    
    public void addTitleRel(int span, String title) {
        // Unlike addTitle, no blank row is left above the title.
        add(FxField.createTitle(title), gap, row, span, 1);
        row++;
    }

    public void addRow(String label) {
        add(FxField.createLabel(label), gap, row);
        row++;
    }

    public void addRow(Label label, final Node node) {
        add(label, gap, row);
        add(node, gap + 1, row);
        // With fill width off, the node keeps its preferred width and does not stretch to the
        // column.
        GridPane.setFillWidth(node, false);
        row++;
    }
    
    public void addRow(String label, final Node node) {
        add(FxField.createLabel(label), gap, row);
        add(node, gap + 1, row);
        GridPane.setFillWidth(node, false);
        row++;
    }

    public void addRow(String label, final Node node, boolean bold) {
        final Label lbl = FxField.createLabel(label);
        add(lbl, gap, row);
        add(node, gap + 1, row);
        GridPane.setFillWidth(node, false);
        row++;
        if (bold) {
            lbl.getStyleClass().add("title");
        }
    }

    public void addRow(int span, String label, final Node node) {
        add(FxField.createLabel(label), gap, row);
        // Only the content spans. For example, with gap 0 and span 3 the label takes column 0 and
        // the node takes columns 1 to 3.
        add(node, gap + 1, row, span, 1);
        GridPane.setFillWidth(node, false);
        row++;
    }

    public void addRow(String label, final Node... nodes) {
        add(FxField.createLabel(label), gap, row);
        final Node n = hbox(nodes);
        if (n != null) {
            add(n, gap + 1, row);
        }
        row++;
    }

    public void addRow(String label, FxHtml html) {
        final Label l = FxField.createLabel(label);
        add(l, gap, row);
        add(html, gap+1, row);
        // Both are aligned to the top, so the label lines up with the first line of a tall HTML
        // control and does not float to its middle.
        GridPane.setValignment(l, VPos.TOP);
        GridPane.setValignment(html, VPos.TOP);
        row++;
    }

    public void addRow(String label, final Node html, VPos vPos) {
        final Label l = FxField.createLabel(label);
        add(l, gap, row);
        add(html, gap+1, row);
        GridPane.setValignment(l, vPos);
        GridPane.setValignment(html, vPos);
        row++;
    }

    public void addRow(String label1, String label2, final Node... nodes) {
        // This row uses three columns of the group, gap to gap + 2, so it reaches one column past
        // the usual label/content pair.
        add(FxField.createLabel(label1), gap + 0, row);
        add(FxField.createLabel(label2), gap + 1, row);
        add(hbox(nodes), gap + 2, row);
        row++;
    }

    public void addRow(String label, int span, final Node... nodes) {
        add(FxField.createLabel(label), gap, row);
        add(hbox(nodes), gap + 1, row, span, 1);
        row++;
    }

    public void addRow(int span, final Node... nodes) {
        add(hbox(nodes), gap, row, span, 1);
        row++;
    }

    public void addRow(int span, final Node node) {
        add(node, gap, row, span, 1);
        row++;
    }

    public void addRow(int span, final Node node, boolean hGrow, boolean vGrow) {
        add(node, gap, row, span, 1);
        if (hGrow) {
            // Each grow flag also turns on fill in the same direction, so the node both takes the
            // extra space and stretches into it.
            setHgrow(node, Priority.ALWAYS);
            setFillWidth(node, true);
        }
        if (vGrow) {
            setVgrow(node, Priority.ALWAYS);
            setFillHeight(node, true);
        }
        row++;
    }

    public void addRow(int span, String title, final TextField area) {
        // addTitle moves the cursor by two rows (a blank row and the title row), and this row adds
        // a third.
        addTitle(span, title);
        add(area, gap, row, span, 1);
        row++;
    }

    public void addRow(int span, String title, final TextArea area) {
        addTitle(span, title);
        add(area, gap, row, span, 1);
        setHgrow(area, Priority.ALWAYS);
        setVgrow(area, Priority.ALWAYS);
        row++;
    }

    public void addRowRel(int span, String title, final TextArea area) {
        // addTitleRel moves only one row, so this variant takes two rows in all.
        addTitleRel(span, title);
        add(area, gap, row, span, 1);
        setHgrow(area, Priority.ALWAYS);
        setVgrow(area, Priority.ALWAYS);
        row++;
    }

    public void addRow(int span, String title, HTMLEditor editor) {
        addTitle(span, title);
        add(editor, gap, row, span, 1);
        setHgrow(editor, Priority.ALWAYS);
        row++;
    }
    
    public void addRow(int span, TabPane tabs) {
        setHgrow(tabs, Priority.ALWAYS);
        setVgrow(tabs, Priority.ALWAYS);
        // Grow is set on both the tab pane and the bordered wrapper, because the wrapper is the
        // node placed in the grid.
        Node wrapped = Borders.wrap(tabs)
                .lineBorder()
                .innerPadding(0)
                .outerPadding(0)
                .buildAll();
        setHgrow(wrapped, Priority.ALWAYS);
        setVgrow(wrapped, Priority.ALWAYS);
        setFillWidth(wrapped, true);
        add(wrapped, gap, row, span, 1);
        row++;
    }

    public void addRow(Pos pos, int span, final Node... nodes) {
        final Node box = hbox(pos, nodes);
        add(box, gap, row, span, 1);
        row++;
    }

    public void addRow() {
        row++;
    }

    public void addButtonRow(int span, final Node... nodes) {
        // An 8-pixel spacer row comes first, and then the buttons are aligned to the right.
        addSplitter(8);
        final Node box = hbox(Pos.BASELINE_RIGHT, nodes);
        add(box, gap, row, span, 1);
        row++;
    }
    
    public void addButtonRowNoSplitter(int span, final Node... nodes) {
        final Node box = hbox(Pos.BASELINE_RIGHT, nodes);
        add(box, gap, row, span, 1);
        row++;
    }


    public void addButtonRowLeftNoSplitter(int span, final Node... nodes) {
        final Node box = hbox(Pos.BASELINE_LEFT, nodes);
        add(box, gap, row, span, 1);
        row++;
    }

    public void addButtonRowLeftNoSplitter(int span, Action... actions) {
        final HBox box = new HBox(8);
        for (final Action a : actions) {
            if (a != null) {
                Button b = FxField.createButton(a);
                b.getStyleClass().add("flat");
                box.getChildren().add(b);
            } else {
                // A null action becomes a blank label, which keeps a gap in the button row.
                box.getChildren().add(new Label(" "));
            }
        }
        add(box, gap, row, span, 1);
        row++;
    }

    public void addButtonRowLeft(int span, final Node... nodes) {
        addSplitter(8);
        final Node box = hbox(Pos.BASELINE_LEFT, nodes);
        add(box, gap, row, span, 1);
        row++;
    }

    public void addButtonRowLeft(int span, Action... actions) {
        addSplitter(8);
        final HBox box = new HBox(8);
        for (final Action a : actions) {
            if (a != null) {
                Button b = FxField.createButton(a);
                b.getStyleClass().add("flat");
                box.getChildren().add(b);
            } else {
                box.getChildren().add(new Label(" "));
            }
        }
        add(box, gap, row, span, 1);
        row++;
    }

    public void addRel(String label, final Node node) {
        // The Rel methods place content at the current row. The Unr methods skip one row first,
        // which leaves an empty row above.
        addRow(label, node);
    }

    public void addRel(Label label, final Node node) {
        addRow(label, node);
    }

    public void addBold(String label, final Node node) {
        addRow(label, node, true);
    }
    
    public void addRel(String label, final Node... nodes) {
        addRow(label, nodes);
    }

    public void addRel(Label label, final Node... nodes) {
        add(label, gap, row);
        final Node n = hbox(nodes);
        if (n != null) {
            add(n, gap + 1, row);
        }
        row++;
    }

    public void addRel(final ButtonBase checkbox) {
        // A span of 2 covers both the label column and the content column of the current group.
        addRow(2, checkbox);
    }

    public void addUnr(final ButtonBase checkbox) {
        row++;
        addRow(2, checkbox);
    }

    public void addUnr(final String label, final Node node) {
        row++;
        addRow(label, node);
    }

    public void addUnr(final String label, final Node... nodes) {
        row++;
        addRow(label, nodes);
    }

    public void addRel(final String label, final Node node, final ButtonBase button, final Node... nodes) {
        // Spacing 2 sets the field and its button closer together than the spacing of 8 that hbox
        // uses.
        HBox box = new HBox(2, node, button);
        box.setAlignment(Pos.BASELINE_LEFT);
        if (nodes != null) {
            box.getChildren().addAll(nodes);
        }
        addRel(label, box);
    }

    public void addUnr(final String label, final Node node, final ButtonBase button, final Node... nodes) {
        row++;
        HBox box = new HBox(2, node, button);
        box.setAlignment(Pos.BASELINE_LEFT);
        if (nodes != null) {
            box.getChildren().addAll(nodes);
        }
        addUnr(label, box);
    }

    // layout controls ------------------------------------------------------------------------
    
    public void nextGap() {
        row = 0;
        // The margin loop runs after gap has moved, so gap - 1 is the content column of the
        // previous group. For example, with gap going from 0 to 2, nodes that start in column 1
        // get the margin. Nodes that only span into that column are not matched.
        gap += 2;
        
        // right margin for the last column of the previous gap
        for (final Node n : getChildren()) {
            Integer c = getColumnIndex(n);
            if (c != null && c == gap-1) {
                setMargin(n, GAP_INSET);
            }
        }
    }

    public void previousGap() {
        int max = 0;
        // All children are scanned, whatever their column, so the cursor ends up below the lowest
        // row of every group. A node with no row index counts as row 0.
        for (final Node n : getChildren()) {
            Integer i = GridPane.getRowIndex(n);
            max = Math.max(max, i != null ? i : 0);
        }
        this.row = max+1;
        gap -= 2;
    }

    public void nextRow() {
        row ++;
    }

    public void nextRow(int rows) {
        row += rows;
    }
    
    public void spacer() {
        addSplitter(8);
    }
    
    public void spacerSmall() {
        addSplitter(4);
    }
    
    public void addSplitter(double space) {
        final Pane p = new Pane();
        p.setMinHeight(space);
        p.setMaxHeight(space);
        // Column 0 is used whatever the value of gap, so the spacer row starts at the left edge of
        // the grid.
        add(p, 0, row);
        row++;
    }

    public void addSeparator(int span) {
        final Separator p = new Separator();
        add(p, 0, row, span, 1);
        GridPane.setVgrow(p, Priority.NEVER);
        row++;
    }

    public void requestFocusFor(final Control control) {
        // runLater postpones the focus request until the current event handling has finished.
        Platform.runLater(() -> control.requestFocus());
    }
    
    public int getGap() {
        return gap;
    }

    public int getRow() {
        return row;
    }      
}
