/*
 * Immutable record of a start time, a duration and the ActionLabelProvider tied to that slot.
 */
package unnamed;

public final class ScheduledTask {
    public final long startTime;
    public final long duration;
    public final ActionLabelProvider action;

    public ScheduledTask(long startTime, long duration, ActionLabelProvider action) {
        this.startTime = startTime;
        this.duration = duration;
        this.action = action;
    }
}
