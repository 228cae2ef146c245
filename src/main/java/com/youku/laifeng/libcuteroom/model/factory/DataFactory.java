package com.youku.laifeng.libcuteroom.model.factory;

import com.youku.crazytogether.app.modules.livehouse.model.data.IDataParser;

/**
 * Makes a data model from a response body: a new instance of the class, filled by its own parser.
 */
public class DataFactory {
    private static final DataFactory sFactory = new DataFactory();

    public static DataFactory getFactory() {
        return sFactory;
    }

    /** The filled model, or null when the class cannot be made. */
    public <T extends IDataParser> T make(Class<T> clazz, String src) {
        T data;
        try {
            data = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        data.parser(src);
        return data;
    }
}
