/*
 * Serializable holder for one untyped list, guideArray, of any objects.
 */
package com.youku.laifeng.module.room.livehouse.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AttentionGuideModel implements Serializable {

    public ArrayList<Object> guideArray;

}
