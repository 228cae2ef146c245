// Stand-in for the Phenix image library (com.taobao.phenix, not served): a listener for one load event.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}
