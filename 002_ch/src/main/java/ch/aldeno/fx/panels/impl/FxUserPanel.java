/*
 * Edits the company, first name, last name and email of a User. Each property is bound to its own
 * field in bindImpl, and createDialog shows the panel for the User singleton in an OK/Cancel
 * dialog. The three text fields are created 16 columns wide, and their prompt texts reuse the row
 * labels.
 */
package ch.aldeno.fx.panels.impl;

import ch.aldeno.data.User;
import ch.aldeno.fx.FxBinding;
import ch.aldeno.fx.FxField;
import ch.aldeno.fx.FxIcon;
import ch.aldeno.fx.control.FxEmailField;
import ch.aldeno.fx.handlers.FxManager;
import ch.aldeno.fx.handlers.UIHandler;
import ch.aldeno.fx.panels.FxPanel;

import java.util.ResourceBundle;

import javafx.beans.property.Property;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextField;

public class FxUserPanel extends FxPanel<User> {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("ch/aldeno/fx/panels/Bundle"); //$NON-NLS-1$

    /**
     * The argument 16 is passed to FxField.createTextField for each of the three name fields, so
     * all three start with the same setting.
     */
    private final TextField company = FxField.createTextField(16);
    private final TextField firstName = FxField.createTextField(16);
    private final TextField secondName = FxField.createTextField(16);
    private final FxEmailField email = FxField.createEmailField();

    public FxUserPanel() {
        super(bundle.getString("LBL_SETTINGS")); //$NON-NLS-1$
        company.setPromptText(bundle.getString("LBL_COMPANY"));
        firstName.setPromptText(bundle.getString("LBL_FIRST_NAME"));
        secondName.setPromptText(bundle.getString("LBL_LAST_NAME"));

        addRel(bundle.getString("LBL_COMPANY"), company); //$NON-NLS-1$
        // Added with addUnr, unlike the other rows, which use addRel.
        addUnr(bundle.getString("LBL_FIRST_NAME"), firstName); //$NON-NLS-1$
        addRel(bundle.getString("LBL_LAST_NAME"), secondName); //$NON-NLS-1$
        addRel(bundle.getString("LBL_EMAIL"), email); //$NON-NLS-1$
    }

    @Override
    public void bindImpl(final UIHandler h, final User m) {
        // The first three properties are cast to raw Property before binding; the email property
        // is passed without a cast.
        FxBinding.bind(h, company, m, (Property) m.companyProperty());
        FxBinding.bind(h, firstName, m, (Property) m.firstNameProperty());
        FxBinding.bind(h, secondName, m, (Property) m.secondNameProperty());
        FxBinding.bind(h, email, m, m.emailProperty());
    }

    public static Dialog<ButtonType> createDialog() {
        // Binds the panel to User.getInstance(), the same instance that the User panels in this
        // package use.
        return FxManager.createOkCancelDialog(new FxUserPanel(), User.getInstance(),
                bundle.getString("LBL_USER"), bundle.getString("INF_USER"), FxIcon.User); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
