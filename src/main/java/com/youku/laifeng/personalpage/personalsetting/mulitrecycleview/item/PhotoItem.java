package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item;

import java.io.Serializable;

/**
 * One cell of the photo wall: the photo's address ("url" for an empty cell) and its review status.
 */
public class PhotoItem implements Serializable {
    public String url;
    public String status;

    public PhotoItem(String url) {
        this.url = url;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
