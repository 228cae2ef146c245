/*
 * Declares three image URL rewriters, crop, resize and blur, each returning a string.
 */
package com.youku.laifeng.laifenginterface.oss;

public interface IGarbetoOSSHelper {
    public String crop(String url, int left, int top, int width, int height);
    public String resize(String url, int width, int height);
    public String blur(String url);
}
