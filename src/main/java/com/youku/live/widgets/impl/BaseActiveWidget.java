/*
 * Abstract subclass of BaseWidget that declares no members of its own.
 */
package com.youku.live.widgets.impl;

public abstract class BaseActiveWidget extends BaseWidget {
}
