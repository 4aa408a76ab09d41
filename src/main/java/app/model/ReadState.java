/*
 * Immutable holder for a flag with a start and an end time, all set once by the constructor.
 */
package app.model;

public final class ReadState {
   public final boolean flag;
   public final long endTime;
   public final long startTime;

   public ReadState(boolean flag, long startTime, long endTime) {
      this.flag = flag;
      this.startTime = startTime;
      this.endTime = endTime;
   }
}
