// Stand-in for the Phenix image library (com.taobao.phenix, not served): an image could not be loaded.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
    private final int resultCode;

    public FailPhenixEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
