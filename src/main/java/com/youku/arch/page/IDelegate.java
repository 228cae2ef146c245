package com.youku.arch.page;

/**
 * A piece of a page's behaviour, bound to the page that holds it.
 */
public interface IDelegate {

    void setDelegatedContainer(Object container);
}
