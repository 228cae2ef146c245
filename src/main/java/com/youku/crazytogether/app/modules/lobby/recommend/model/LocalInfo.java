/*
 * Serializable wrapper around a public, mutable list of CityWideData that starts out empty rather
 * than null.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.model;

import com.youku.crazytogether.app.modules.lobby.model.CityWideData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同城热点
 */
public class LocalInfo implements Serializable {
    public List<CityWideData> mCityWideDatas = new ArrayList<>();
}
