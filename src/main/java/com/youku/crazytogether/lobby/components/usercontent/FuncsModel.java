package com.youku.crazytogether.lobby.components.usercontent;

import java.io.Serializable;

/**
 * Serializable holder of public item fields. The five-argument constructor copies its weex link
 * into both weexUrl and weexURL, while the no-argument constructor leaves every field at its
 * default.
 */
public class FuncsModel implements Serializable {
    public String img;
    public String name;
    public String weexUrl;
    public int imgId;
    public String h5;
    public String ext;

    /**
     * Filled only by the five-argument constructor, with the same value as weexUrl.
     */
    public String weexURL;

    @Override
    public String toString() {
        // Leaves out ext and weexURL.
        return "FuncsModel{" +
                "img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", weexUrl='" + weexUrl + '\'' +
                ", imgId=" + imgId +
                ", h5='" + h5 + '\'' +
                '}';
    }

    public FuncsModel()
    {

    }
    public FuncsModel(String img, String name, String weexUrl, int imgId, String h5) {
        this.img = img;
        this.name = name;
        this.weexUrl = weexUrl;
        this.imgId = imgId;
        this.h5 = h5;
        this.weexURL = weexUrl;
    }
}
