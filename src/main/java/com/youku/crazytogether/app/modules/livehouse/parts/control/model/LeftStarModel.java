/*
 * Parsed reply of sendStarRequest, holding the leftStars count.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.model;

import java.io.Serializable;

public class LeftStarModel implements Serializable {
    public int leftStars;
}
