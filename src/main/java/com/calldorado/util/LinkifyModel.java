package com.calldorado.util;

/** A marker in a text that becomes a link to the URL, shown as the link text or else the URL. */
public class LinkifyModel {
    private final String pattern;
    private final String url;
    private final String linkText;

    public LinkifyModel(String pattern, String url, String linkText) {
        this.pattern = pattern;
        this.url = url;
        this.linkText = linkText;
    }

    public String getPattern() {
        return pattern;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkText() {
        return linkText != null ? linkText : url;
    }
}
