package androidx.appcompat.widget.shadow.polling;

/**
 * Takes a new polling interval (seconds) from a fetched config.
 */
public interface IRePollScheduler {
    void processToRePoll(long nextTime);
}
