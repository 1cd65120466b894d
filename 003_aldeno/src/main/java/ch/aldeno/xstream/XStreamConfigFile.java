package ch.aldeno.xstream;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.DirUtils;
import ch.aldeno.util.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saving configuration in xml format.
 * 
 * <p>
 * Handling the xsave and xload of a single xstream-convert.
 * </p>
 * 
 * @param <T> type for the object
 */
public class XStreamConfigFile<T extends IPropertySupport> {

	private static final Logger log = LoggerFactory.getLogger(XStreamConfigFile.class);

	/**
	 * Used to prevent the application from closing until all configurations are saved.
	 */
	private static final List<XStreamConfigFile> runningInstances = new ArrayList<>(2);

	/**
	 * The file with configuration-data for this object
	 */
	private final File file;

	/**
	 * Async timer
	 */
	private final Timer timer = new Timer("XStream-Config", true);

	private volatile TimerTask task;

	/**
	 * Private constructor
	 * 
	 * @param file filename
	 */
	private XStreamConfigFile(final File file) {
		this.file = file;
		log.info(toString());
	}

	/**
	 * Private constructor
	 * 
	 * @param fileName filename
	 * @param saveType to save
	 */
	private XStreamConfigFile(final String fileName, final SaveType saveType) {
		final File basedir = basedir(saveType);
		file = new File(basedir, fileName + ".xml");
		log.info(toString());
	}

	/**
	 * Private constructor
	 * 
	 * @param clazz clazz to handle
	 * @param basedir basedir for saving
	 */
	private XStreamConfigFile(final Class<T> clazz, final File basedir) {
		if (!basedir.exists()) {
			log.info("Creating config dir {}", basedir);
			basedir.mkdirs();
		}
		file = file(clazz, basedir, null);
		log.info(toString());
	}

	/**
	 * Private Constructor
	 * 
	 * @param clazz clazz to handle
	 * @param saveType to save
	 */
	private XStreamConfigFile(final Class<T> clazz, final SaveType saveType) {
		final File basedir = basedir(saveType);
		file = file(clazz, basedir, null);
		log.info(toString());
	}

	/**
	 * Private constructor
	 * 
	 * @param clazz clazz to handle
	 * @param fileId suffix appended to the file name
	 * @param saveType to save
	 */
	private XStreamConfigFile(final Class<T> clazz, final String fileId, final SaveType saveType) {
		final File basedir = basedir(saveType);
		file = file(clazz, basedir, fileId);
		log.info(toString());
	}

	public static <T> File file(final Class<T> clazz, final File basedir, final String fileId) {
		final File file;
		if (fileId != null) {
			file = new File(basedir, clazz.getName() + '-' + fileId + ".xml");
		} else {
			file = new File(basedir, clazz.getName() + ".xml");
		}
		log.info("Using config-file at {}", file.getAbsolutePath());
		return file;
	}

	public static File basedir(final SaveType saveType) {
		File basedir;
		switch (saveType) {
			case Usr:
				basedir = DirUtils.usrDataDir();
				break;
			case App:
				basedir = DirUtils.appDataDir();
				break;
			default:
				throw new IllegalArgumentException("Not a valid type " + saveType);
		}
		if (!basedir.exists()) {
			log.info("Creating config dir {}", basedir);
			basedir.mkdirs();
		}
		return basedir;
	}

	/**
	 * xstream initialization. The file will be saved with every property change of the given reference.
	 * 
	 * @param reference object to load / save
	 */
	public static <T extends IPropertySupport> void xloadFile(final T reference, final File file) throws Exception {
		final XStreamConfigFile c = new XStreamConfigFile(file);
		xload(reference, c);
	}

	/**
	 * xstream initialization. The file will be saved with every property change of the given reference.
	 * 
	 * @param reference object to load / save
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends IPropertySupport> void xloadCustom(final T reference, final File basedir) throws Exception {
		final Class<T> clazz = (Class<T>) reference.getClass();
		final XStreamConfigFile c = new XStreamConfigFile(clazz, basedir);
		xload(reference, c);
	}

	/**
	 * xstream initialization. The file will be saved with every property change of the given reference.
	 * 
	 * @param reference object to load / save
	 */
	public static <T extends IPropertySupport> void xloadCustom(final T reference, final String fileName, final SaveType saveType)
	        throws Exception {
		final XStreamConfigFile c = new XStreamConfigFile(fileName, saveType);
		xload(reference, c);
	}

	/**
	 * xstream initialization. The file will be saved with every property change of the given reference.
	 * 
	 * @param reference object to load / save
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends IPropertySupport> void xload(final T reference, final SaveType saveType) throws Exception {
		final Class<T> clazz = (Class<T>) reference.getClass();
		final XStreamConfigFile c = new XStreamConfigFile(clazz, saveType);
		xload(reference, c);
	}

	/**
	 * xstream initialization. The file will be saved with every property change of the given reference.
	 *
	 * @param reference object to load / save
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IPropertySupport> void xload(final T reference, final String fileId, final SaveType saveType)
	        throws Exception {
		final Class<T> clazz = (Class<T>) reference.getClass();
		final XStreamConfigFile c = new XStreamConfigFile<>(clazz, fileId, saveType);
		xload(reference, c);
	}

	/**
	 * Saves the given bean
	 *
	 * @param reference object to load / save
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IPropertySupport> void xsave(final T reference, final String fileId, final SaveType saveType)
	        throws Exception {
		final Class<T> clazz = (Class<T>) reference.getClass();
		final XStreamConfigFile c = new XStreamConfigFile<>(clazz, fileId, saveType);
		c.xsave(reference);
	}

	private static <T extends IPropertySupport> void xload(final T reference, final XStreamConfigFile c)
	        throws Exception {
		log.info("XLoad {}", c.file);
		runningInstances.add(c);
		if (!c.file.exists()) {
			try {
				c.xsave(reference);
			} catch (final Exception e) {
				log.error("Cannot create new config file {}", c.file, e);
			}
		} else {
			XStreamHelper.xLoadDirect(c.file, reference);
		}

		reference.addPropertyChangeListener(event -> {
			// Locked on c, so a save that ends clears only its own task, never a newer pending one.
			synchronized (c) {
				if (c.task != null) {
					c.task.cancel();
				}
				c.task = new TimerTask() {
					@Override
					public void run() {
						try {
							c.xsave((IPropertySupport) event.getSource());
							synchronized (c) {
								if (c.task == this) {
									c.task = null;
								}
							}
						} catch (final Exception e) {
							log.error("Cannot save config file {}", c.file, e);
						}
					}
				};
				c.timer.schedule(c.task, 500);
			}
		});
	}

	/**
	 * Saving the given object to the config-file.
	 * 
	 * @param config object to save
	 */
	public void xsave(final T config) throws Exception {
		synchronized (file) {
			try {
				log.info("XSave {}", file);
				XStreamHelper.xsave(file, config);
			} catch (final Exception e) {
				log.error("Cannot save config file {}", file, e);
			}
		}
	}

	@Override
	public String toString() {
		return "Using config-file at " + file.getAbsolutePath();
	}

	public static void waitFinished() {
		while (hasRunningInstances()) {
			Tool.sleep(10);
		}
	}

	private static boolean hasRunningInstances() {
		for (final XStreamConfigFile c : runningInstances) {
			if (c.task != null) {
				return true;
			}
		}
		return false;
	}

	public File getFile() {
		return file;
	}

	public enum SaveType {
		Usr, App;
	}
}
