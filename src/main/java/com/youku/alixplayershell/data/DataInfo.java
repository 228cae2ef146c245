/*
 * An empty class that declares no fields or methods.
 */
package com.youku.alixplayershell.data;

public class DataInfo {
}
