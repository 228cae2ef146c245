/*
 * Serializable holder of a single public int field, with no behavior.
 */
package com.youku.crazytogether.livehouse.module.control.model;

import java.io.Serializable;

public class LeftStarModel implements Serializable {
    public int leftStars;
}
