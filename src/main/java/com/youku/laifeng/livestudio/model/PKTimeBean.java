/*
 * Serializable pair of strings: a duration and its description text.
 */
package com.youku.laifeng.livestudio.model;

import java.io.Serializable;

public class PKTimeBean  implements Serializable{

    public String duration;
    public String durationDesc;
}
