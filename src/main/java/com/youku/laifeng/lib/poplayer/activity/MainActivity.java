/*
 * An empty class with no fields, methods or declared superclass.
 */
package com.youku.laifeng.lib.poplayer.activity;

public class MainActivity {
}
