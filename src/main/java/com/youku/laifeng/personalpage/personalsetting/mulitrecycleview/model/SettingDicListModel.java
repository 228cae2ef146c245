package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model;

import java.io.Serializable;
import java.util.List;

/**
 * The dictionary of the settings choices: for each choice its options, each with the code that is
 * saved and the name that is shown.
 */
public class SettingDicListModel implements Serializable {
    public List<DicItem> voiceTips;
    public List<DicItem> userTags;
    public List<DicItem> height;
    public List<DicItem> weight;
    public List<DicItem> education;
    public List<DicItem> profession;
    public List<DicItem> annualIncome;
    public List<DicItem> marital;

    public static class DicItem implements Serializable {
        public String code;
        public String name;
    }
}
