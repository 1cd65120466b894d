/*
 * Collapses a burst of update requests into one run of an action. Each request cancels the pending
 * timer and schedules a new one, so the action runs once, on a daemon timer thread, only after the
 * delay passes with no further request. The default delay is 500 ms.
 */
package ch.aldeno.util.fx;

import ch.aldeno.util.Tool;

import java.util.Timer;
import java.util.TimerTask;

public class CollapsibleUpdate {

    private final Runnable updateAction;
    private final long delayInMillis;
    private volatile Timer timer;

    public CollapsibleUpdate (Runnable updateAction) {
        this(500, updateAction);
    }

    public CollapsibleUpdate (long delayInMillis, Runnable updateAction) {
        this.delayInMillis = delayInMillis;
        this.updateAction = updateAction;
    }

    private void startTimer () {
        // With a null action no timer is scheduled, so requests do nothing.
        if (this.updateAction != null) {
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    updateAction.run();
                }
            };
            this.timer = new Timer("Update Trigger", true);
            this.timer.schedule(task, this.delayInMillis);
        }
    }

    /**
     * Synchronized so concurrent callers cannot both swap the timer; with the 500 ms default,
     * calls at 0, 200 and 400 ms run the action once, near 900 ms.
     */
    public synchronized void collapsedUpdate () {
        if (this.timer == null) {
            startTimer();
        } else {
            // Cancel drops the still pending task so it never runs; purge clears it from the old
            // timer's queue before a fresh timer replaces it.
            this.timer.cancel();
            this.timer.purge();

            startTimer();
        }
    }

    public static void main (String[] args) {
        CollapsibleUpdate update = new CollapsibleUpdate(() -> System.out.println("Update!"));
        update.collapsedUpdate();
        Tool.sleep(200);
        update.collapsedUpdate();
        update.collapsedUpdate();
        Tool.sleep(200);
        update.collapsedUpdate();
        Tool.sleep(1000);
        update.collapsedUpdate();
        Tool.sleep(100);
        update.collapsedUpdate();
        Tool.sleep(100);
        update.collapsedUpdate();
        Tool.sleep(100);
        update.collapsedUpdate();
        Tool.sleep(1000);
        System.exit(0);
    }

    public Runnable getUpdateAction () {
        return updateAction;
    }

    public long getDelayInMillis () {
        return delayInMillis;
    }
}
