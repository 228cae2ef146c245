package com.youku.laifeng.debugkits.ui.phenix;

/**
 * One entry of the Phenix debug page: the way an image is shown (0 original, 1 rounded corners,
 * 2 square, 3 circle) and its label.
 */
public class PhenixImageItem {
    private final int type;
    private final String name;

    public PhenixImageItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
