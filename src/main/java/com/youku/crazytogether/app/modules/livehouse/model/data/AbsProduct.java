/*
 * Empty abstract base with only a protected no-argument constructor, so it carries no state of its
 * own.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

public abstract class AbsProduct {
    protected AbsProduct(){};
}
