// Stand-in for the Phenix image library (com.taobao.phenix, not served): a started load, which can be
// cancelled so that its result is dropped.
package com.taobao.phenix.intf;

public class PhenixTicket {
    private volatile boolean cancelled;
    private volatile boolean done;

    public boolean cancel() {
        if (done) {
            return false;
        }
        cancelled = true;
        return true;
    }

    public boolean isDone() {
        return done;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setDone() {
        done = true;
    }
}
