package com.youku.laifeng.baseutil.city;

/**
 * The city table that CityDataToolBox reads: C_ID[i][j] is the code of the city named
 * CITIES[i][j], one row per province. The codes and names are not in the tree, so the table is
 * empty and every lookup finds nothing.
 */
public class CityData {
    public static final int[][] C_ID = {};
    public static final String[][] CITIES = {};
}
