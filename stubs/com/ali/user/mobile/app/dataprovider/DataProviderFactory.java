// Stand-in for the account SDK's configuration holder (com.ali.user.mobile, not served): the
// settings the app gives the SDK, here only the account site (the SDK's default, 0).
package com.ali.user.mobile.app.dataprovider;

public class DataProviderFactory {
    private static final DataProvider sDataProvider = new DataProvider();

    public static class DataProvider {
        private int site;

        public int getSite() {
            return site;
        }

        @Override
        public String toString() {
            return "DataProvider{site=" + site + "}";
        }
    }

    public static DataProvider getDataProvider() {
        return sDataProvider;
    }
}
