/*
 * Limits how often work from any thread runs on the FX thread. runLater keeps only the newest
 * runnable, replacing one that has not run yet. handle, called once per animation frame, runs it
 * only when more than 1/updateRate seconds have passed since the last run. The timer starts itself
 * in the constructor.
 */
package ch.aldeno.fx;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import javafx.animation.AnimationTimer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FxUnblocker extends AnimationTimer
{
	private static final Logger log = LoggerFactory.getLogger(FxUnblocker.class);

	/**
	 * Default updateRate; 4 per second gives a minimum gap of 250 ms.
	 */
	private static final long UPDATE_RATE = 4; // 4 Updates per Second

    /**
     * With one permit, a frame that finds it taken is skipped, not blocked.
     */
    private final Semaphore updatePermit = new Semaphore(1);
    /**
     * Set only when a runnable actually ran, so idle frames do not push the next run back.
     */
    private long lastUpdate = 0;

    private final AtomicReference<Runnable> atomicRunnable = new AtomicReference<>();

    private final long updateRate;

    public FxUnblocker()
    {
    	super();
    	updateRate = UPDATE_RATE;
        start();
    }

    /**
     * updateRate is runs per second and must be above zero, since handle divides by it.
     */
    public FxUnblocker(int updateRate)
    {
    	super();
    	this.updateRate = updateRate;
        start();
    }

    @Override
	public void handle(long now)
    {
        if (updatePermit.tryAcquire())
        {
            // Released even when the runnable throws, so later frames still run.
            try
            {
                long deltaNanos = now - lastUpdate;
                // With updateRate 4 the limit is 250,000,000 ns, so work queued 100 ms after the
                // last run waits for a later frame.
                if(deltaNanos > 1_000_000_000L / updateRate)
                {
                	// getAndSet takes and clears in one step, so a runnable set at the same time
                	// either runs now or stays for a later frame.
                	Runnable runnable = atomicRunnable.getAndSet(null);
                	if(runnable != null)
                	{
                        runnable.run();
                		lastUpdate = now;
                	}
                }
            }
            finally
            {
                updatePermit.release();
            }
        }
    }

    /**
     * Replaces any pending runnable; of several calls between two runs, only the last one runs.
     */
    public void runLater(Runnable runnable)
    {
        atomicRunnable.set(runnable);
    }
}
