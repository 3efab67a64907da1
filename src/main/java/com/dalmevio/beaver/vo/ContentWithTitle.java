/*
 * Immutable pair of a title and a body string, both fixed by the constructor; either may be null.
 */
package com.dalmevio.beaver.vo;

public class ContentWithTitle {
    private final String title;
    private final String content;

    public ContentWithTitle(String title, String content) {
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
