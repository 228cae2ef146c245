/*
 * Serializable holder for one entry's display name and avatar image URL.
 */
package com.youku.crazytogether.app.modules.lian_mai.bean;

import java.io.Serializable;

public class LMWaitBean implements Serializable {
    public String name;
    public String url;
}
