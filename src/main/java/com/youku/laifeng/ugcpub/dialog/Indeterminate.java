/*
 * Declares a single callback that sets how fast an indeterminate animation plays.
 */
package com.youku.laifeng.ugcpub.dialog;

public interface Indeterminate {
    void setAnimationSpeed(float speed);
}
