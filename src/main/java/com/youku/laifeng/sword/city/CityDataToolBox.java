/*
 * Maps a numeric city id to its name by finding the id in CityData's id grid and reading the same
 * cell of the name grid.
 */
package com.youku.laifeng.sword.city;

public class CityDataToolBox {

    /**
     * Returns the first {row, column} whose id equals cityvalue, e.g. {2, 5} for C_ID[2][5], or
     * {-1, -1} when nothing matches.
     */
    public static int[] findPosionByValue(int cityvalue) {
        int[] arrayres = new int[]{
                -1, -1
        };
        for (int i = 0; i < CityData.C_ID.length; i++) {
            final int[] city = CityData.C_ID[i];
            for (int j = 0; j < city.length; j++) {
                if (city[j] == cityvalue) {
                    arrayres[0] = i;
                    arrayres[1] = j;
                    return arrayres;
                }
            }
        }
        return arrayres;
    }

    public static String findCityByValue(int cityvalue) {
        Integer one = 0;
        Integer two = 0;
        String val = "";
        int[] arrayres = findPosionByValue(cityvalue);
        one = arrayres[0];
        two = arrayres[1];
        // On a miss both indexes are -1, so checking the row alone leaves the empty string as the
        // result.
        if (one != -1) {
            val = CityData.CITIES[one][two];
        }
        return val;
    }


}
