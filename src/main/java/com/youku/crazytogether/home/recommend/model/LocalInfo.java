/*
 * Serializable holder with a public list of city-wide data entries. The list starts out empty, not
 * null.
 */
package com.youku.crazytogether.home.recommend.model;

import com.youku.crazytogether.data.CityWideData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalInfo implements Serializable {
    public List<CityWideData> mCityWideDatas = new ArrayList<CityWideData>();
}
