/*
 * Immutable pair of a title and a content string for one row of an information topic, with no
 * checks, so either may be null.
 */
package com.dalvenor.exhibition.activities.information;

/**
 * One row of an information topic: a title, or a content line under it.
 */
public class InformationLine {
    private String title;
    private String content;

    public InformationLine(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
