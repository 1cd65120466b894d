/*
 * Tracks how fast a sampled value changes per stop-watch second and smooths that rate with an
 * exponential moving average weighted by filterSteps.
 */
package ch.aldeno.math;

import ch.aldeno.time.StopWatch;
import ch.aldeno.util.Tool;

/**
 * Calculates the rate from periodic values based on system time
 *
 */
public class Rate
{

  public Rate(int filterSteps) {
    this.filterSteps = filterSteps;
  }

  private final int filterSteps;
  private final StopWatch watch = new StopWatch();
  private double oldValue = Double.NaN;
  private double rate = 0d;

  /**
   * Invalid samples are skipped and the last rate is returned. oldValue starts as NaN, so the
   * average moves only once a valid previous value is stored. Example: filterSteps 5, rate 0, new
   * rate 10 gives (4 * 0 + 10) / 5 = 2.
   */
  public double updateRate(double newValue) {
    if (MathUtils.isValid(newValue)) {
      double deltaTime = watch.splitTime(true) / 1000d;
      double deltaValue = newValue - oldValue;
      double newRate = deltaValue / deltaTime;
      if (MathUtils.isValid(oldValue)) {
        rate = ((filterSteps - 1.0) * rate + newRate) / filterSteps;
      }
      oldValue = newValue;
    }
    return rate;
  }

  public static void main(String[] args) {
    Rate r = new Rate(5);
    for (int i = 0; i < 100; i++) {
      System.out.println("rate = " + r.updateRate(i));
      Tool.sleep(100);
    }
    System.exit(0);
  }

  public double getRate() {
    return rate;
  }
}
