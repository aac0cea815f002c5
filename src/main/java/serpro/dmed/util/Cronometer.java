/*
 * Measures wall-clock milliseconds. start() resets all four timestamps, getElapsed() gives the
 * time since start and freezes once stop() is called, and getLap() gives the time since the
 * previous lap and starts a new one. Before any start() all stamps are 0, so both return 0.
 */
package serpro.dmed.util;

public class Cronometer {
 

     private long startTime;
     private long stopTime;
      private long lapStartTime;
     private long lapStopTime;
 
     private boolean running = false;
 
 
     public void start() {
          startTime = System.currentTimeMillis();
          stopTime = startTime;
          lapStartTime = startTime;
          lapStopTime = startTime;
          running = true;
     }
 
     public void stop() {
          stopTime = System.currentTimeMillis();
          lapStopTime = stopTime;
          running = false;
     }
 
     /**
      * After stop(), the first call returns the last partial lap and later calls return 0, since
      * lapStartTime then equals lapStopTime.
      */
     public long getLap() {
          long result;
         
          if(running) {
               lapStopTime = System.currentTimeMillis();              
          }
         
          result = lapStopTime - lapStartTime;
          lapStartTime = lapStopTime;

          return result;         
     }
 
 
     public long getElapsed() {
         
          if(running) {
               stopTime = System.currentTimeMillis();
          }
         
          return stopTime - startTime;
     }
 
    public boolean isRunning() {
        return running;
    }


}
