package com.youku.kraken.model;

import java.util.Map;

/**
 * The tracking page of a Kraken page: its page name, spm and the parameters of its page session.
 */
public class PageInfo {
    private String pageName;
    private String spm;
    private Map<String, String> params;

    public String getPageName() {
        return pageName;
    }

    public String getSpm() {
        return spm;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
