/*
 * Declares two argument-free calls: umShareRelease and umengUpdateAgentSetlistener.
 */
package com.youku.laifeng.lib.diff.service.usercontentwidget;

public interface IMineShareRelease {
    void umShareRelease();
    void umengUpdateAgentSetlistener();
}
