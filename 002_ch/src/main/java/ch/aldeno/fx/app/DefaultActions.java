/*
 * Provides the standard actions for a BaseApplication: exit, about, a snapshot of the main window,
 * and four links that open web pages in the browser. The constructor registers the instance in
 * ActionMap. There each ActionProxy method becomes an action whose id is its method name, so menus
 * can refer to it by that name.
 */
package ch.aldeno.fx.app;

import ch.aldeno.file.FileUtils;
import ch.aldeno.fx.FxNotify;
import ch.aldeno.fx.FxUtils;
import ch.aldeno.fx.panels.impl.FxAboutPanel;
import ch.aldeno.task.JobExecutor;
import ch.aldeno.util.Tool;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import javafx.application.Platform;

import lombok.SneakyThrows;

import org.controlsfx.control.action.ActionMap;
import org.controlsfx.control.action.ActionProxy;

public class DefaultActions {

    private final BaseApplication application;

    public DefaultActions(BaseApplication application) {
        this.application = application;
        ActionMap.register(this);
    }

    @ActionProxy(text = "_Exit", longText = "Exits this application", graphic = "icons/Blank24.png", accelerator = "alt+F4")
    protected void exit() {
        // Exit goes through canStop, so the application can veto it, for example when the user
        // cancels a save prompt.
        if (application.canStop()) {
            Platform.exit();
        }
    }

    @ActionProxy(text = "_About", longText = "Shows detailed version information", graphic = "icons/Information24.png")
    protected void about() {
        FxAboutPanel.createDialog(application.getVersion()).showAndWait();
    }

    /**
     * SneakyThrows lets the checked URISyntaxException from new URI escape without a throws
     * clause.
     */
    @SneakyThrows
    @ActionProxy(text = "www.vendor-one.example", longText = "Browse to www.vendor-one.example", graphic = "icons/Home24.png")
    protected void aldeno() {
        Tool.browse(new URI("http://www.vendor-one.example"));
    }

    @SneakyThrows
    @ActionProxy(text = "www.vendor-two.example", longText = "Browse to www.vendor-two.example", graphic = "icons/Home24.png")
    protected void tdls() {
        Tool.browse(new URI("http://www.vendor-two.example"));
    }

    @SneakyThrows
    @ActionProxy(text = "www.vendor-three.example", longText = "Browse to www.vendor-three.example", graphic = "icons/Home24.png")
    protected void icasim() {
        Tool.browse(new URI("http://www.vendor-three.example"));
    }

    @SneakyThrows
    @ActionProxy(text = "www.vendor-four.example", longText = "Browse to www.vendor-four.example", graphic = "icons/Home24.png")
    protected void swissairdata() {
        Tool.browse(new URI("http://www.vendor-four.example"));
    }

    @ActionProxy(text = "Snapshot", longText = "Creates a snapshot of the appliction", graphic = "icons/Desktop24.png")
    protected void snapshot() {
        // The outer catch covers failure to create the PNG file, and the inner one covers failure
        // to build or submit the worker. Both report the message through FxNotify.fxError.
        try {
            File pngFile = FileUtils.createUniqueReportFile("Snapshot", "png");
            try {
                // The worker captures the main window's scene root and is handed to JobExecutor
                // instead of being run here.
                JobExecutor.getInstance().submit(FxUtils.saveAsPngWorker(pngFile, application.getMainWindow().getScene().getRoot(), true));
            } catch (Exception e) {
                FxNotify.fxError(e.getMessage(), e);
            }
        } catch (IOException e) {
            FxNotify.fxError(e.getMessage(), e);
        }
    }

}
