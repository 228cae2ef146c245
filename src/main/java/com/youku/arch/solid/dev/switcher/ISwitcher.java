/*
 * Single yes/no switch, implemented by the process- and build-based check.
 */
package com.youku.arch.solid.dev.switcher;

public interface ISwitcher {

    boolean isEnabled();

}
