package ch.aldeno.fx;

import ch.aldeno.fx.property.Fx;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javafx.application.Platform;

/**
 * Starts JavaFX for the tests and runs checks on its thread.
 */
public class FxTestSupport {

    public static void start() {
        if (!Fx.initializePlatform()) {
            throw new IllegalStateException("JavaFX needs a display");
        }
        // the toolkit would end with the first closed window
        Platform.setImplicitExit(false);
    }

    public interface Check {
        void run() throws Exception;
    }

    /** Runs the check on the FX thread; what it throws is thrown here. */
    public static void run(Check check) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                check.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        try {
            done.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /** Counts the open directory watch handles of this process (Linux). */
    public static long watchHandles() throws IOException {
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().contains("inotify");
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    /** Checks the condition on the FX thread until it holds; fails after 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        boolean[] holds = new boolean[1];
        for (long end = System.currentTimeMillis() + 30_000; ; Thread.sleep(20)) {
            run(() -> holds[0] = condition.getAsBoolean());
            if (holds[0]) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
        }
    }
}
