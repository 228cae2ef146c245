/*
 * Keeps, per page, a TypeConfig for each tree level that is made on first request, along with
 * string values by name, the presenter and view factories, and a config helper. Parser and creator
 * lookups both return the same per-level object, so a level's parsers and creators live side by
 * side in one entry. The page and component code read the first entry of these lists, so the order
 * of insertion decides which parser is used.
 */
package com.youku.arch.v2.core;

import com.youku.arch.v2.ConfigHelper;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.PresenterFactory;
import com.youku.arch.v2.ViewFactory;
import com.youku.arch.v2.core.parser.IParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of one page: for each level of its tree (0 page, 1 module, 2 component, 3 item) the
 * parsers and creators that build it, and named values such as the component config file.
 */
public class ConfigManager {

    private final Map<Integer, TypeConfig> mTypeConfigs = new HashMap<>();
    private final Map<String, String> mValues = new HashMap<>();
    private PresenterFactory mPresenterFactory;
    private ViewFactory mViewFactory;
    private ConfigHelper mConfigHelper;

    /**
     * Synchronized so two threads asking for a new level get the same TypeConfig; the lock covers
     * the map only, not the lists inside.
     */
    public synchronized TypeConfig getTypeConfig(int level) {
        TypeConfig config = mTypeConfigs.get(level);
        if (config == null) {
            config = new TypeConfig();
            mTypeConfigs.put(level, config);
        }
        return config;
    }

    public TypeConfig getParserConfig(int level) {
        return getTypeConfig(level);
    }

    public TypeConfig getCreatorConfig(int level) {
        return getTypeConfig(level);
    }

    public void setConfig(String name, String value) {
        mValues.put(name, value);
    }

    public String getValue(String name) {
        return mValues.get(name);
    }

    /**
     * The path part of a named value ("android.resource://page/raw/name" gives "//page/raw/name").
     */
    public String getPathByName(String name) {
        String value = mValues.get(name);
        if (value == null) {
            return null;
        }
        int colon = value.indexOf(':');
        // Everything after the first colon is kept; a value with no colon is returned whole, and
        // an unknown name gives null.
        return colon < 0 ? value : value.substring(colon + 1);
    }

    public PresenterFactory getPresenterFactory() {
        return mPresenterFactory;
    }

    public void setPresenterFactory(PresenterFactory presenterFactory) {
        mPresenterFactory = presenterFactory;
    }

    public ViewFactory getViewFactory() {
        return mViewFactory;
    }

    public void setViewFactory(ViewFactory viewFactory) {
        mViewFactory = viewFactory;
    }

    public ConfigHelper getConfigHelper() {
        return mConfigHelper;
    }

    public void setConfigHelper(ConfigHelper configHelper) {
        mConfigHelper = configHelper;
    }

    public static class TypeConfig {

        private final List<IParser> mParsers = new ArrayList<>();
        private final List<ICreator> mCreators = new ArrayList<>();

        public void addParser(int index, IParser parser) {
            // An index past the end appends instead of throwing. Example: with two parsers, index
            // 5 inserts at 2, while index 0 puts the new parser first, making it the one used.
            mParsers.add(Math.min(index, mParsers.size()), parser);
        }

        public List<IParser> getParsers() {
            return mParsers;
        }

        public void addCreator(int index, ICreator creator) {
            // Same clamping as addParser; index 0 makes this creator the first one tried.
            mCreators.add(Math.min(index, mCreators.size()), creator);
        }

        public List<ICreator> getCreators() {
            return mCreators;
        }
    }
}
