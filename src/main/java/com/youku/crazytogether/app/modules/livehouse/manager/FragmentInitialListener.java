/*
 * Callback handed a newly created fragment before its arguments are set and it is added.
 */
package com.youku.crazytogether.app.modules.livehouse.manager;

public interface FragmentInitialListener<T> {
    void initComplete(T fragment);
}
