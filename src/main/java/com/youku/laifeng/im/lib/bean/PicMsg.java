/*
 * A BaseMsg that carries a picture, by server address and local path.
 */
package com.youku.laifeng.im.lib.bean;

public class PicMsg extends BaseMsg {
    public String imageUri; //服务器的图片地址
    public String picLocalPath; //本地图片的地址
}
