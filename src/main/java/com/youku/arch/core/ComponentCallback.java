/*
 * Callback told when a PomElement is added to or removed from the tree.
 */
package com.youku.arch.core;

import com.youku.arch.pom.PomElement;

public interface ComponentCallback {

    void onAdded(PomElement pom);

    void onRemoved(PomElement pom);
}
