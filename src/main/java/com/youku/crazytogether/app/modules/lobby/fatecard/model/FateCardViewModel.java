/*
 * Serializable holder for a card's display data: the sender and target identities, the style
 * images (frame, top layer, background) and the content media (video label, video, image URLs),
 * grouped into two nested material classes.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.model;

import java.io.Serializable;

public class FateCardViewModel implements Serializable {
    public String originFaceUrl;
    public String originNickName;
    public String originYid;
    public String targetNickName;
    public String targetYid;
    public String targetYtid;
    public StyleMaterial layoutMaterial;
    public ContentMaterial contextMaterial;

    public static class StyleMaterial implements Serializable{
        public String frameUrl;
        public String upLayerUrl;
        public String backgroundImgUrl;
    }

    public static class ContentMaterial implements Serializable{
        public String videoLabelUrl;
        public String videoUrl;
        public String imgUrl;
    }
}
