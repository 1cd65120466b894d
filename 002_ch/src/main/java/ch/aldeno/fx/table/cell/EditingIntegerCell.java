/*
 * Table cell that shows a Number column as an integer and edits it in a text field. startEdit
 * swaps the cell text for a newly built field. Losing focus commits the parsed text, while
 * cancelEdit and updateItem restore the plain text from the item.
 */
package ch.aldeno.fx.table.cell;

import ch.aldeno.fx.control.FxIntegerTextField;
import ch.aldeno.util.ParseUtils;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TextField;

public class EditingIntegerCell<T> extends TableCell<T, Number>
{
    private TextField text;

    @Override
    public void startEdit()
    {
	if (!isEmpty())
	{
	    super.startEdit();
	    // A new field is built on every edit, so it always starts from the current item rather
	    // than from text left over from an earlier edit.
	    createTextField();
	    setText(null);
	    setGraphic(text);
	    text.selectAll();
	}
    }

    @Override
    public void cancelEdit()
    {
	super.cancelEdit();
	setText(cell().toString());
	setGraphic(null);
    }

    @Override
    public void updateItem(Number item, boolean empty)
    {
	super.updateItem(item, empty);
	if (empty)
	{
	    setText(null);
	    setGraphic(null);
	}
	else
	{
	    if (isEditing())
	    {
		if (text != null)
		{
		    text.setText(cell().toString());
		}
		setText(null);
		setGraphic(text);
	    }
	    else
	    {
		setText(cell().toString());
		setGraphic(null);
	    }
	}
    }

    private void createTextField()
    {
	text = new TextField(cell().toString());
	text.setPrefColumnCount(8);
	text.getStyleClass().add("numbertextfield");
	text.getStylesheets().add(FxIntegerTextField.class.getResource("numbertextfield.css").toExternalForm());
	// The minimum width is the cell width minus the graphic gap on both sides; for example, a
	// width of 100 and a gap of 4 gives 92.
	text.setMinWidth(getWidth() - getGraphicTextGap() * 2);
	text.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) ->
	{
	    if (!newValue)
	    {
		// The commit is tied to focus loss, so clicking or tabbing away stores the parsed value.
		commitEdit(field());
	    }
	});
    }

    private Number cell()
    {
	// Any item that is not an Integer, including null or a Long, is shown and edited as 0.
	return (getItem() instanceof Integer) ? getItem() : Integer.valueOf(0);
    }

    private Number field()
    {
	// The field text is passed to ParseUtils with 0 as the fallback argument.
	return ParseUtils.parseInt(text.getText(), 0);
    }
}
