/*
 * Immutable holder of one advanced search's criteria, set once through the constructor and read
 * back through getters. It implements Serializable, so the whole set of criteria can be written
 * out and restored as one object.
 */
package com.dalvenor.exhibition.activities.advancesearch;

import java.io.Serializable;

/**
 * Fields of one advanced search. language is 1 fa, 2 ar, 3 en, or 0 for any.
 */
public class AdvanceSearchParams implements Serializable {
    /**
     * Fixed at 1 so Java serialization does not derive the id from the class's shape; a change
     * that breaks the stored form should raise it.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String subject;
    private String writer;
    private String publisher;
    private String isbn;
    /**
     * The constructor stores whatever it is given, with no check against the codes listed above.
     */
    private int language;

    public AdvanceSearchParams(String title, String subject, String writer, String publisher, String isbn, int language) {
        this.title = title;
        this.subject = subject;
        this.writer = writer;
        this.publisher = publisher;
        this.isbn = isbn;
        this.language = language;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getWriter() {
        return writer;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public int getLanguage() {
        return language;
    }
}
