/*
 * Base for applications that work on one IDocument loaded from and saved to files. At start it
 * wires the document to the manager, registers FileActions in ActionMap and ties the saveFile
 * action to the dirty flag. It then opens any files named on the command line. The window title
 * follows the file name and the dirty flag, and closing asks to save a dirty document.
 */
package ch.aldeno.fx.app;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.document.IDocument;
import ch.aldeno.fx.FxNotify;
import ch.aldeno.version.AbstractVersion;

import java.io.File;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

import org.controlsfx.control.action.ActionMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DocumentApplication<T extends IPropertySupport> extends BaseApplication {

    private static final Logger log = LoggerFactory.getLogger(DocumentApplication.class);

    private FileActions fileActions;

    public DocumentApplication(AbstractVersion version) {
        super(version);
    }

    public abstract IDocument<? extends T> getDocument();

    public abstract ReadOnlyObjectProperty<? extends IDocument<? extends T>> documentProperty();

    @Override
    public void start(Stage stage) throws Exception {
        // The listener rebinds the manager whenever the document swaps its model. The initial
        // model is bound after super.start, because a listener does not fire for the value already
        // present.
        getDocument().modelProperty().addListener((v, o, n) -> getManager().bind(n));
        getManager().setChange(getDocument().getChange());

        // register file actions to the action map
        fileActions = new FileActions(this, getDocument(), getVersion().getProductName().toLowerCase(), getDocument().getDefaultDirectory());
        ActionMap.register(fileActions);

        // This lookup needs fileActions, registered just above. SaveFile is disabled while the
        // document is clean.
        ActionMap.action("saveFile").disabledProperty().bind(getDocument().getChange().dirtyProperty().not());

        super.start(stage);

        getManager().bind(getDocument().getModel());
        if (getParameters() != null) {
            tryToOpenDocFromArgs(getParameters().getUnnamed());
        }
    }

    public void tryToOpenDocFromArgs(List<String> args) {
        for (String arg : args) {
            log.info("Processing argument: {}", arg);
            File f = new File(arg);
            // Arguments that are not existing regular files, such as options or missing paths, are
            // logged and then skipped.
            if (f.exists() && f.isFile()) {
                log.info("Processing file: {}", f);
                FileActionsData d = new FileActionsData(this, getDocument());
                d.setLoadFile(f);
                if (hasKeystoreApp()) {
                    String password = getKeystoreAppOrNull().askPasswordOrNull(getDocument(), f);
                    if (password == null) {
                        // A declined password marks the request as cancelled, and perform is still
                        // called with that flag set.
                        d.setCancel(true);
                    } else {
                        d.setPassword(password);
                    }
                }
                d.perform();
            }
        }
    }

    public boolean askToSaveIfDirty() {
        if (getDocument().getChange().isDirty()) {
            ButtonType ret = FxNotify.yesNoCancel("Save", "Do you want to save the document?");
            if (ret == ButtonType.YES) {
                // A new FileActions, built with the same arguments as in start, does the save, and
                // Yes then allows closing.
                new FileActions(this, getDocument(), getVersion().getProductName().toLowerCase(), getDocument().getDefaultDirectory()).saveFile();
                return true;
            } else if (ret == ButtonType.CANCEL) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean canStop() {
        return askToSaveIfDirty();
    }

    @Override
    protected StringBinding createTitleBinding() {
        return new StringBinding() {
            {
                // The title is recomputed when the version, the document's file or its dirty flag
                // changes.
                bind(versionProperty(), getDocument().fileProperty(), getDocument().getChange().dirtyProperty());
            }

            @Override
            protected String computeValue() {
                return computeApplicationTitle();
            }
        };
    }

    private String computeApplicationTitle() {
        if (hasFile()) {
            // With a file the title reads like "Name :: report.xyz*". Without a file it is "Name
            // *" when dirty, or the long name plus a trailing space when clean.
            return getVersion().getNameLong() + " :: " + getDocument().getFile().getName() + (getDocument().getChange().isDirty() ? "*" : "");
        }
        return getVersion().getNameLong() + " " + (getDocument().getChange().isDirty() ? "*" : "");
    }

    public boolean hasFile() {
        return getDocument().hasFile();
    }

    public boolean isDirty() {
        return getDocument().getChange().isDirty();
    }

    public void makeDirty() {
        getDocument().getChange().makeDirty();
    }

    public FileActions getFileActions() {
        return fileActions;
    }

}
