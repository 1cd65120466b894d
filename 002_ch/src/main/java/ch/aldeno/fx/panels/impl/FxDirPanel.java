/*
 * Edits two directory settings of a User in a dialog: an executable file chosen through a filter
 * limited to *.exe, and a document directory. It also shows a read-only local configuration path.
 * bindImpl connects the two fields to the user's properties and refreshes the path label each time
 * a model is bound. createDialog pairs a new panel with the User singleton in an OK/Cancel dialog.
 */
package ch.aldeno.fx.panels.impl;

import ch.aldeno.data.User;
import ch.aldeno.file.DirUtils;
import ch.aldeno.fx.FxBinding;
import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.control.FxDirectoryField;
import ch.aldeno.fx.control.FxFileField;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;

import java.util.ResourceBundle;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.stage.FileChooser;

public class FxDirPanel extends FxPanel<User> {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("ch/aldeno/fx/panels/Bundle"); //$NON-NLS-1$

    private final FxFileField odfPath;
    private final FxDirectoryField docPath;

    private final Label cnfPathLocal = FxField.createLabel();

    public FxDirPanel() {
        super("Directory");

        odfPath = new FxFileField(null, "OpenOffice", true); //$NON-NLS-1$
        // The filter's description and the row label use the same bundle key, so they show the
        // same text.
        odfPath.addFilter(new FileChooser.ExtensionFilter(bundle.getString("LBL_OFFICE_DIR"), "*.exe")); //$NON-NLS-2$ //$NON-NLS-1$

        docPath = new FxDirectoryField(null, bundle.getString("LBL_DOCUMENT_DIR"));
        cnfPathLocal.setStyle("-fx-font-style: italic;"); //$NON-NLS-1$

        final Button reset = FxField.createButton(bundle.getString("LBL_RESET")); //$NON-NLS-1$
        // Acts on User.getInstance(), not on the model passed to bindImpl; the two are the same
        // object only when the panel was bound to the singleton, as createDialog does.
        reset.setOnAction(e -> User.getInstance().resetDirectories());

        addRel(bundle.getString("LBL_OFFICE_DIR"), odfPath); //$NON-NLS-1$
        addRel(bundle.getString("LBL_DOCUMENT_DIR"), docPath); //$NON-NLS-1$
        // The button row is added after the two path rows and before the configuration path row.
        addButtonRow(2, reset);
        addUnr(bundle.getString("LBL_CONFIG_PATH_LOCAL") + ":", cnfPathLocal); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void bindImpl(final UIHandler h, final User m) {
        FxBinding.bind(h, odfPath, m, m.odfPathProperty());
        FxBinding.bind(h, docPath, m, m.documentDirProperty());

        // Set on every bind rather than in the constructor, so the label shows the directory as it
        // is when the panel is bound.
        cnfPathLocal.setText(DirUtils.roamingDir().toString());
    }

    public static Dialog<ButtonType> createDialog() {
        return FxManager.createOkCancelDialog(new FxDirPanel(), User.getInstance(),
                bundle.getString("LBL_DIR"), bundle.getString("INF_DIR"), FxIcon.User); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
