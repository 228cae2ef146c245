/*
 * Has no fields and an empty constructor, so only its type carries meaning.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

public class HideInputSoft {
    public HideInputSoft() {

    }

}
