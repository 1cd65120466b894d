/*
 * Keeps an observable list of files in step with one directory: createWatchedDir fills the list
 * from an initial listing, then submits a job that waits on a WatchService and turns create,
 * delete and modify events into list updates. Every list change is posted with Platform.runLater
 * so that it happens on the JavaFX application thread, while the blocking wait runs in the job.
 * Each started job is kept in a static map keyed by directory, which stopWatchedDir and
 * stopWatching use to cancel jobs and forget them.
 */
package ch.aldeno.file;

import ch.aldeno.task.Job;
import ch.aldeno.task.JobExecutor;
import ch.aldeno.util.fx.ListUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watch a directory and track changes using the observable list.
 *
 */
public class DirWatch {

    /**
     * The logger.
     */
    private static final Logger log = LoggerFactory.getLogger(DirWatch.class);

    /**
     * Maps each watched directory to its job and stays null until the first registration. Watching
     * the same directory twice replaces the entry, so only the newest job for that directory can
     * be reached from here.
     */
    private static Map<File, Job<Void>> runningJobs;

    private static void registerWatchedDir(File watchDirectory, Job<Void> job) {
        if (runningJobs == null) {
            runningJobs = new HashMap<>();
        }

        runningJobs.put(watchDirectory, job);
    }

    /**
     * Stop the task associated with a given directory.
     *
     * @param watchDirectory
     */
    public static void stopWatchedDir(File watchDirectory) {
        if (runningJobs == null || watchDirectory == null) {
            return;
        }

        Job<Void> job = runningJobs.get(watchDirectory);
        if (job != null) {
            // The watch loop checks isCancelled only when take returns or throws, so the job stops
            // at its next wakeup, not at this call.
            job.cancel();
        }
        // Removing runs even when no job was found, so a directory that was never watched is
        // simply ignored.
        runningJobs.remove(watchDirectory);

    }

    /**
     * Stop looking for files in the directory. All tasks will be stopped.
     *
     */
    public static void stopWatching() {
        if (runningJobs != null) {
            for (Job<Void> job : runningJobs.values()) {
                job.cancel();
            }

            runningJobs.clear();
        }
    }

    /**
     * Look for files in the directory and add them to a list.
     *
     * @param watchDirectory
     * @return
     */
    public static ObservableList<File> createWatchedDir(File watchDirectory) {
        return createWatchedDir(ListUtils.list(), watchDirectory);
    }

    /**
     * Look for files in the directory and add them to the provided list.
     *
     * @param list
     * @param watchDirectory
     * @return
     */
    public static ObservableList<File> createWatchedDir(ObservableList<File> list, File watchDirectory) {

        if (watchDirectory != null) {
            //First scan
            File[] files = watchDirectory.listFiles();

            if (files != null) {
                // The first listing is added on the FX thread. FXCollections.sort uses File's
                // natural ordering, so the list stays sorted by path.
                Platform.runLater(() -> {
                    list.addAll(files);
                    FXCollections.sort(list);
                });
            }

            //Run the monitor in a task
            Job<Void> job = new Job<Void>("File watcher " + watchDirectory.toString(), false) {
                @Override
                public Void call() {
                    // The watch service is closed however the job ends.
                    try (WatchService watcher = watchDirectory.toPath().getFileSystem().newWatchService()) {
                        updateMessage("Starting to watch " + watchDirectory.toString());
                        final Path path = watchDirectory.toPath();

                        //register this path for monitoring
                        path.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);

                        while (!isCancelled()) {
                            // take blocks until the directory has pending events. An interrupt
                            // leaves the loop through the InterruptedException handler below.
                            WatchKey key = watcher.take();

                            List<WatchEvent<?>> events = key.pollEvents();
                            for (WatchEvent event : events) {
                                updateMessage("File change detected in " + watchDirectory.toString());

                                if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                                    // The event context is a path relative to the watched
                                    // directory, so it is resolved against watchDirectory. This
                                    // builds the same kind of File the first scan added, which is
                                    // what lets the later list.remove find it by equality.
                                    final File f = new File(watchDirectory, ((Path) event.context()).getFileName().toString());

                                    Platform.runLater(() -> {
                                        list.add(f);
                                        FXCollections.sort(list);
                                    });

                                    log.info("File {} created in {}", event.context().toString(), path.toString());

                                } else if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
                                    final File f = new File(watchDirectory, ((Path) event.context()).getFileName().toString());
                                    Platform.runLater(() -> {
                                        list.remove(f);
                                    });

                                    log.info("File {} deleted in {}", event.context().toString(), path.toString());
                                } else if (event.kind() == StandardWatchEventKinds.ENTRY_MODIFY) {

                                    // A modification adds or removes nothing. The list is only
                                    // re-sorted.
                                    Platform.runLater(() -> {
                                        FXCollections.sort(list);
                                    });
                                    log.info("File {} modified in {}", event.context().toString(), path.toString());
                                }
                            }

                            // reset the key
                            key.reset();
                        }

                    } catch (IOException ex) {
                        // After an I/O failure the job logs the error and ends, while the list
                        // keeps its last contents and the map still holds the finished job.
                        log.error("Cannot watch {}: {}", watchDirectory, ex.getMessage());
                    } catch (InterruptedException ex) {
                        log.error("Watch interrupted {}: {}", watchDirectory, ex.getMessage());
                    }

                    return null;
                }
            };

            // The job is registered only after it is submitted, so a stop call made before this
            // line returns cannot find it.
            JobExecutor.getInstance().submit(job);
            registerWatchedDir(watchDirectory, job);

        }

        return list;
    }

}
