package com.youku.laifeng.lib.gift.showframe.controller;

import org.zeroturnaround.zip.NameMapper;

/**
 * Unpacks every file of a gift archive straight into the target directory: the folders inside
 * the archive are dropped, and folder entries themselves are skipped.
 */
public class LFZipNameMapper implements NameMapper {
    @Override
    public String map(String name) {
        if (name == null || name.endsWith("/")) {
            return null;
        }
        int index = name.lastIndexOf('/');
        return index >= 0 ? name.substring(index + 1) : name;
    }
}
