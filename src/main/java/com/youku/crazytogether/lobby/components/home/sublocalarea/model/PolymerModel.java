/*
 * Serializable holder that pairs an int offset and an scm string with a list of AdsModel ads and a
 * list of HomeModel.ArcModel entries.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.model;

import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;

import java.io.Serializable;
import java.util.List;

public class PolymerModel implements Serializable {

    public int offset;
    public String scm;
    public List<AdsModel> ads;
    public List<HomeModel.ArcModel> list;

}
