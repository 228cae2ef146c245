package com.youku.laifeng.personalpage.personalpage.bean;

/**
 * One of the user's own tags on the personal page.
 */
public class PersonalTag {
    public String name;

    public PersonalTag(String name) {
        this.name = name;
    }
}
