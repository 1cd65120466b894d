/*
 * Helpers for JavaFX code: starting the toolkit, attaching the shared stylesheets, rendering a
 * node to a PNG file, running work on the FX thread and waiting for it, and building decorations,
 * tab lookups and buttons. runAndWait is the hinge: saveAsPng uses it to take the snapshot on the
 * FX thread, then writes the file on the caller's thread. saveAsPngWorker wraps saveAsPng in a Job
 * and can open the file afterwards.
 */
package ch.aldeno.fx;

import ch.aldeno.task.Job;
import ch.aldeno.util.Tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Button;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Region;

import javax.imageio.ImageIO;

import org.controlsfx.control.decoration.Decorator;
import org.controlsfx.control.decoration.GraphicDecoration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxUtils
{
	private static final Logger log = LoggerFactory.getLogger(FxUtils.class);

	/**
	 * Platform.startup throws if the toolkit is already running, so call this only once, and only
	 * when no JavaFX Application has started it.
	 */
	public static void initJavaFx()
	{
		Platform.startup(() -> {});
	}

	/**
	 * The name resolves relative to clazz's package, and the resource must exist.
	 */
	public static void addStylesheet(Parent parent, Class<?> clazz, String name)
	{
		parent.getStylesheets().add(clazz.getResource(name).toExternalForm());
	}

	/**
	 * Both sheets resolve relative to this class's package; color.css is added last, so it wins
	 * over aldeno.css on equal selectors.
	 */
	public static void addStylesheet(Parent parent)
	{
		parent.getStylesheets().add(FxUtils.class.getResource("aldeno.css").toExternalForm());
		parent.getStylesheets().add(FxUtils.class.getResource("color.css").toExternalForm());
	}

	public static void addStylesheet(Scene scene)
	{
		scene.getStylesheets().add(FxUtils.class.getResource("aldeno.css").toExternalForm());
		scene.getStylesheets().add(FxUtils.class.getResource("color.css").toExternalForm());
	}

	/**
	 * Dialog is not a Parent, so the sheet goes on its DialogPane.
	 */
	public static void addStylesheet(Dialog<?> dialog)
	{
		// Dialogs get only aldeno.css, not color.css.
		dialog.getDialogPane().getStylesheets().add(FxUtils.class.getResource("aldeno.css").toExternalForm());
	}

	/**
	 * Uses a 640 by 480 scene at scale 1.0.
	 */
	public static Job<File> saveAsPngWorker(File pngFile, Parent node, boolean open) throws Exception
	{
		return saveAsPngWorker(pngFile, node, 640.0, 480.0, 1.0, open);
	}

	/**
	 * width and height take effect only when the node has no scene yet. When open is set,
	 * onStopped passes the written file to Tool.open.
	 */
	public static Job<File> saveAsPngWorker(File pngFile, Parent node, double width, double height, double scale, boolean open) throws Exception
	{
		return new Job<File>("Screenshot")
		{
			@Override
			public File call() throws Exception
			{
				updateMessage("Create snapshot");

				FxUtils.saveAsPng(pngFile, node, width, height, scale);

				updateMessage("Snapshot written to " + pngFile);

				return pngFile;
			}

			@Override
			protected void onStopped()
			{
				if(open)
				{
					Tool.open(pngFile);
				}
			}
		};
	}

	/**
	 * The snapshot is taken on the FX thread through runAndWait; ImageIO then writes it on the
	 * calling thread, and the same file is returned.
	 */
	public static File saveAsPng(File pngFile, Parent node, double width, double height, double scale) throws Exception
	{
		 WritableImage image = runAndWait(new Callable<WritableImage>()
		 {
			@Override
			public WritableImage call()
			{
				Scene scene = null;

				// A node without a scene gets a temporary Scene of width by height, so it has a
				// size to render at.
				if(node.sceneProperty().get() == null)
				{
					scene = new Scene(node, width, height);
				}

				// The current scale is saved so the node can be put back as it was after the
				// snapshot.
				double scaleX = node.getScaleX();
				double scaleY = node.getScaleY();

				// For example, scale 2.0 sets both axes to 2 only for the snapshot call below.
				if(scale != 1.0)
				{
					node.setScaleX(scale);
					node.setScaleY(scale);
				}

				WritableImage i = node.snapshot(new SnapshotParameters(), null);

				if(scale != 1.0)
				{
					node.setScaleX(scaleX);
					node.setScaleY(scaleY);
				}

				// Replacing the root detaches the node from the temporary scene, so it can later
				// be added to another scene or parent.
				if(scene != null)
				{
					// Overwrite the pane, so we can reset the custom root again...
					scene.setRoot(new Region());
				}

				return i;
			}
		});

		// SwingFXUtils converts to a BufferedImage; any IOException from writing goes to the
		// caller.
		ImageIO.write(SwingFXUtils.fromFXImage(image, null), "png", pngFile);

		return pngFile;
	}

    /**
     * On the FX thread the runnable runs directly, because queuing it and then blocking in get
     * would wait on the very thread that must run it. Otherwise the caller blocks until it
     * finishes, and its exceptions arrive wrapped in ExecutionException.
     */
    public static void runAndWait(Runnable runnable) throws InterruptedException, ExecutionException
    {
        if (Platform.isFxApplicationThread())
        {
            runnable.run();
        }
        else
        {
			FutureTask<Void> future = new FutureTask<Void>(runnable, null);

            Platform.runLater(future);
			future.get();
        }
    }

    /**
     * Same as the Runnable version but returns the value. On the FX thread exceptions propagate as
     * they are; from other threads they come wrapped by future.get.
     */
    public static <T> T runAndWait(Callable<T> callable) throws Exception
	{
		if (Platform.isFxApplicationThread())
		{
			 return callable.call();
		}
		else
		{
			FutureTask<T> future = new FutureTask<T>(callable);

            Platform.runLater(future);
			return future.get();
	    }
    }

	public static void addDecoration(Node control, Node icon)
	{
        Decorator.addDecoration(control, new GraphicDecoration(icon, Pos.BOTTOM_LEFT, 0.0, 0.0));
	}

	/**
	 * Compares content by identity and returns null when no tab holds this node.
	 */
	public static Tab findTab(TabPane pane, Node node)
	{
		for (Tab t : pane.getTabs())
		{
			if(t.getContent() == node)
			{
				return t;
			}
		}

		return null;
	}

	/**
	 * Both button helpers give a 120 px preferred width and left-aligned content.
	 */
	public static Button createButton(String title)
	{
		Button b = FxField.createButton(title);

		b.setPrefWidth(120.0);
		b.setAlignment(Pos.BASELINE_LEFT);

		return b;
	}

	public static Button createFlatButton(String title)
	{
		Button b = FxField.createFlatButton(title);

		b.setPrefWidth(120.0);
		b.setAlignment(Pos.BASELINE_LEFT);

		return b;
	}

	/**
	 * app.png resolves relative to clazz's package and is scaled to 24 by 24, keeping its aspect
	 * ratio, with smoothing. If the resource is missing, the button keeps its current graphic.
	 */
	public static void loadIcon(Class<?> clazz, Button b)
	{
		InputStream is = clazz.getResourceAsStream("app.png");
		if(is != null)
		{
			try
			{
				b.setGraphic(new ImageView(new Image(is, 24, 24, true, true)));
				is.close();
			}
			catch(IOException ex)
			{
				log.error("Cannot load app.png for {}", clazz);
			}
		}
	}
}
