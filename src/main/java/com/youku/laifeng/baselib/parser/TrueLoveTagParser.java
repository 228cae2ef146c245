package com.youku.laifeng.baselib.parser;

import com.youku.laifeng.baselib.model.TrueLoveTagModel;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

/**
 * Reads the group info answer (its data as JSON text) into a {@link TrueLoveTagModel}; null when
 * the text is not such JSON.
 */
public class TrueLoveTagParser {

    public static TrueLoveTagModel parse(String response) {
        try {
            return FastJsonTools.deserialize(response, TrueLoveTagModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
