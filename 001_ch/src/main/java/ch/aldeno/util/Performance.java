/*
 * Prints heap figures and elapsed wall-clock time around a block of work. start records the time
 * and prints memory, and stop prints memory again along with the whole seconds since start. stop
 * needs a prior start; otherwise start is 0 and the time is counted from the epoch.
 */
package ch.aldeno.util;

public class Performance {
  
  long start = 0;
  
  private void mem() {
    
    // Each figure is truncated to whole megabytes by integer division.
    long max = Runtime.getRuntime().maxMemory() / 1024 / 1024;
    long tot = Runtime.getRuntime().totalMemory() / 1024 / 1024;
    long fre = Runtime.getRuntime().freeMemory() / 1024 / 1024;
    
    System.out.println("Max. Memory in MB = " + max);
    System.out.println("Tot. Memory in MB = " + tot);
    System.out.println("Free Memory in MB = " + fre);
    System.out.println("Used Memory in MB = " + (tot - fre));
  }
  
  public void start() {
    start = System.currentTimeMillis();
    mem();
    System.out.println("----------------------------------------------------");
  }
  
  public void stop() {
    System.out.println("----------------------------------------------------");    
    mem();
    long stop = System.currentTimeMillis();
    // Milliseconds are truncated to whole seconds: 61500 ms gives 61, printed as "1min 1sec".
    long deltaSec = (stop - start) / 1000;
    System.out.println("Time used " + deltaSec + "sec (" + 
      (int) Math.floor(deltaSec / 60.) + "min " + 
      (int) (deltaSec % 60.) + "sec)");
  }
  
  
  /**
   * Sleeps just over a minute so the output shows the minute and second split.
   */
  public static void main(String[] args) throws InterruptedException {
    Performance p = new Performance();
    p.start();
    Thread.sleep(61000L);
    p.stop();
  }
  
}
