package ch.aldeno.fx.property;

import javafx.application.Platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the JavaFX toolkit once, so that beans with JavaFX properties can be used from any
 * program.
 */
public class Fx {

	private static final Logger log = LoggerFactory.getLogger(Fx.class);

	private static Boolean running;

	/**
	 * Starts the toolkit unless it runs already. Without a display the toolkit cannot start, and
	 * the properties still work.
	 *
	 * @return true if the toolkit runs
	 */
	public static synchronized boolean initializePlatform() {
		if (running == null) {
			try {
				Platform.startup(() -> {});
				running = true;
			} catch (IllegalStateException e) {
				// started by an Application or by another caller
				running = true;
			} catch (RuntimeException | Error e) {
				log.warn("JavaFX cannot start: {}", e.toString());
				running = false;
			}
		}
		return running;
	}
}
