/*
 * Tests jobs run through the JobExecutor singleton: a single job, an empty job, serial jobs and
 * parallel jobs. A shared helper builds jobs that sleep, then log their name or fail. Results are
 * read through get with a timeout, and a failed serial job is detected by polling its state on the
 * FX thread.
 */
package ch.aldeno.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.aldeno.fx.FxTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javafx.concurrent.Worker.State;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Background jobs run through the executor, one after the other or side by side.
 */
class JobTest {

    @BeforeAll
    static void start() {
        // The JavaFX toolkit must be running before any job is submitted or its state polled.
        FxTestSupport.start();
    }

    /**
     * Builds a job that sleeps 50 ms and then either throws or appends its name to the log and
     * returns it. The log is written from worker threads, so callers pass a thread-safe list.
     */
    private static Job<String> job(String name, List<String> log, boolean fail) {
        return new Job<>(name) {
            @Override
            public String call() throws Exception {
                Thread.sleep(50);
                if (fail) {
                    throw new IllegalStateException(name + " failed");
                }
                log.add(name);
                return name;
            }
        };
    }

    @Test
    void executorRunsAJob() throws Exception {
        Job<String> job = job("one", new CopyOnWriteArrayList<>(), false);
        JobExecutor.getInstance().submit(job);
        assertEquals("one", job.get(5, TimeUnit.SECONDS));
        EmptyJob<String> empty = new EmptyJob<>();
        JobExecutor.getInstance().submit(empty);
        // A job with no work completes with a null result.
        assertNull(empty.get(5, TimeUnit.SECONDS));
    }

    @Test
    void serialJobsRunInOrderAndStopAtAFailure() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        SerialJob ok = new SerialJob("ok", job("a", log, false), job("b", log, false));
        JobExecutor.getInstance().submit(ok);
        // get blocks until the serial job ends, so the log is complete before it is checked.
        ok.get(5, TimeUnit.SECONDS);
        assertEquals(List.of("a", "b"), log);

        log.clear();
        SerialJob failing = new SerialJob("failing", job("a", log, false), job("x", log, true), job("c", log, false));
        JobExecutor.getInstance().submit(failing);
        // A failing job's get would throw, so the state is polled instead. Either end state is
        // accepted.
        FxTestSupport.waitFor("the serial job stops", () -> failing.getState() == State.FAILED || failing.getState() == State.CANCELLED);
        // Only "a" ran: "x" failed, and "c" after it was never started.
        assertEquals(List.of("a"), log);
    }

    @Test
    void parallelJobWaitsForAll() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        ParallelJob all = new ParallelJob("all", job("a", log, false), job("b", log, false));
        JobExecutor.getInstance().submit(all);
        all.get(5, TimeUnit.SECONDS);
        // Parallel jobs may finish in either order, so only the count and the contents are
        // checked.
        assertEquals(2, log.size());
        assertTrue(log.containsAll(List.of("a", "b")));
    }
}
