package com.youku.android.ykgodviewtracker.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker's JSON config: the parameter keys to leave out of the reported data.
 */
public class ConfigDTO {
    public List<String> utFilterKeyList = new ArrayList<>();
}
