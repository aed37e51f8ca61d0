/*
 * Serializable holder for one polling interval; the fixed serialVersionUID keeps older serialized
 * copies readable while the fields stay compatible.
 */
package androidx.appcompat.widget.shadow.polling.bean;

import java.io.Serializable;

public class PollingConfigInfo implements Serializable {
    private static final long serialVersionUID = -4686889336101657043L;
    /**
     * Stays 0 until setPolling_interval is called.
     */
    private int polling_interval;

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
