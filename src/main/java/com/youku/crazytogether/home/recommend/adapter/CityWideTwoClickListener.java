package com.youku.crazytogether.home.recommend.adapter;

/**
 * A tap on the right room of a city-wide row opens the room's link, as the left one does. In no file of the
 * tree; written from its caller (CityWideFragmentAdapter).
 */
class CityWideTwoClickListener extends CityWideOneClickListener {

    CityWideTwoClickListener(CityWideFragmentAdapter adapter, String url) {
        super(adapter, url);
    }
}
