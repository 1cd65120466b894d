package ch.aldeno.time;

import ch.aldeno.util.Tool;

public class StopWatch {

	/**
	 * Static, so it is set once when the class loads: millis() counts from then for every
	 * instance, not from construction.
	 */
	private static final long offset = System.currentTimeMillis();

	private long lastOffset;

	public StopWatch() {
		// The first split time is measured from construction.
		lastOffset = System.currentTimeMillis();
	}

	/**
	 * Millis since startup
	 */
	public long millis() {
		return System.currentTimeMillis() - offset;
	}

	/**
	 * Seconds since startup
	 */
	public double seconds() {
		return millis() / 1000.0;
	}

	/**
	 * current millis minus previous millis call or instantiation time
	 * 
	 * @param update update the offset of the last splittime call
	 * @return splitTime in millis
	 */
	public long splitTime(boolean update) {
		final long current = System.currentTimeMillis();
		// Both results follow the wall clock, so changes to the system time show up in them.
		final long millis = current - lastOffset;
		if (update) {
			lastOffset = current;
		}
		return millis;
	}

	/**
	 * @return current millis minus previous millis call or instantiation time
	 */
	public long splitTime() {
		return splitTime(false);
	}

	/**
	 * If the split time is above the given millis, update now the split times
	 * offset.
	 * 
	 * @param millis
	 * @return true if the split time is above millis
	 */
	public boolean isSplitTimeAboveMillis(long millis) {
		// Reaching the limit exactly counts as above. The base is reset to now, so any overshoot
		// beyond millis is not carried into the next split.
		if (splitTime(false) >= millis) {
			updateSplitTime();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * update the split times offset
	 */
	public void updateSplitTime() {
		lastOffset = System.currentTimeMillis();
	}

	public static void main(String[] args) {

		StopWatch w = new StopWatch();

		Tool.sleep(1000);
		System.out.println(w.millis());
		Tool.sleep(1000);
		System.out.println(w.millis());
		Tool.sleep(1000);
		System.out.println(w.splitTime(false));
		Tool.sleep(1000);
		System.out.println(w.splitTime(false));
		Tool.sleep(1000);
		System.out.println(w.splitTime(true));
		Tool.sleep(1000);
		System.out.println(w.splitTime(true));
		Tool.sleep(1000);
		System.out.println(w.splitTime(true));
		Tool.sleep(1000);

		System.exit(0);
	}
}
