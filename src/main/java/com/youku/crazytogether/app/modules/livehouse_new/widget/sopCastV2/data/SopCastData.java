/*
 * Serializable class that holds only a mutable static count, MAX_DELETE_P_COUNT, set to 5.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.data;

import java.io.Serializable;

public class SopCastData implements Serializable {
    public static int MAX_DELETE_P_COUNT = 5;
}
