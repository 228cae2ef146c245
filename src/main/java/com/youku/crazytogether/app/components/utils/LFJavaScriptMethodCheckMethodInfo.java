/*
 * Serializable holder for a single public string field, mn.
 */
package com.youku.crazytogether.app.components.utils;

import java.io.Serializable;

public class LFJavaScriptMethodCheckMethodInfo implements Serializable {
    public String mn;
}
