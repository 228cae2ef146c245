// Stand-in for the app update SDK (com.taobao.update, not served): one step of an update.
package com.taobao.update.framework;

public interface Processor<T> {
    void execute(T context);
}
