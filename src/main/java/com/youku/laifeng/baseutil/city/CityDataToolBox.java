/*
 * Maps a numeric city code to its row and column in the two-level CityData.C_ID table, then reads
 * the name at the same position in CityData.CITIES, which must have the same shape.
 */
package com.youku.laifeng.baseutil.city;

public class CityDataToolBox {
    /**
     * Linear scan that returns the first match as {row, column}, or {-1, -1} when no entry equals
     * the code.
     */
    public static int[] findPosionByValue(int citycode) {
        int res[]={-1,-1};

        for (int i = 0; i < CityData.C_ID.length; i++) {
            int city[] = CityData.C_ID[i];
            for (int j = 0; j < city.length; j++) {
                if (city[j]==citycode) {
                    res[0]=i;
                    res[1]=j;
                    return res;
                }
            }
        }

        return res;
    }

    public static String findCityByValue(int citycode) {
        String cityName="";
        int res[]=findPosionByValue(citycode);

        // Checking only the row is enough because both indexes are set together; an unknown code
        // keeps the empty name.
        if (res[0]!=-1) {
            cityName=CityData.CITIES[res[0]][res[1]];
        }

        return cityName;
    }
}
