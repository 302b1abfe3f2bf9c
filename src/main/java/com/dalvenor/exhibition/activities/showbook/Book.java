/*
 * ORMLite entity for a catalogue book, mapped field by field to the books table, with id as the
 * primary key and publication_id as the one renamed column. Besides storage it converts an ISBN-10
 * to an ISBN-13. It also builds a Publication from its publisher and stall fields.
 */
package com.dalvenor.exhibition.activities.showbook;

import com.dalvenor.exhibition.activities.showpublication.Publication;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One book of the catalogue, stored in table books. cashed marks a row already completed from the
 * web service.
 */
@DatabaseTable(tableName = "books")
public class Book {
    /**
     * The key comes from the data and is not generated (id = true without generatedId), so a Book
     * needs its id set before it is created in the table.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String publisher;
    @DatabaseField
    private String mainHall;
    @DatabaseField
    private String mainCorridor;
    @DatabaseField
    private String mainStall;
    @DatabaseField
    private String secondaryHall;
    @DatabaseField
    private String secondaryStall;
    @DatabaseField
    private String publicationDate;
    @DatabaseField
    private String ISBN;
    @DatabaseField
    private String writer;
    @DatabaseField
    private String amount;
    @DatabaseField
    private String subject;
    /**
     * Stored as a column, so the flag survives restarts; after construction only setCashed changes
     * it.
     */
    @DatabaseField
    private boolean cashed;
    /**
     * Filled by ORMLite from publication_id when a row is loaded; no constructor here assigns it,
     * so it stays 0 on a new Book.
     */
    @DatabaseField(columnName = "publication_id")
    private long publicationId;

    /**
     * No-argument constructor that ORMLite needs to build a Book before filling its fields from a
     * row.
     */
    public Book() {
    }

    /**
     * Leaves id and publicationId at 0, so call setId before storing, since id is the primary key.
     */
    public Book(String title, String publisher, String mainHall, String mainCorridor, String mainStall,
                String secondaryHall, String secondaryStall, String publicationDate, String ISBN, String writer,
                String amount, String subject, boolean cashed) {
        this.title = title;
        this.publisher = publisher;
        this.mainHall = mainHall;
        this.mainCorridor = mainCorridor;
        this.mainStall = mainStall;
        this.secondaryHall = secondaryHall;
        this.secondaryStall = secondaryStall;
        this.publicationDate = publicationDate;
        this.ISBN = ISBN;
        this.writer = writer;
        this.amount = amount;
        this.subject = subject;
        this.cashed = cashed;
    }

    /**
     * A 13-character ISBN is returned as it is. Nine digits and a check digit (0-9 or X) become
     * "978", the nine digits and the EAN-13 check digit: "0306406152" gives "9780306406157".
     * Anything else, null included, gives null.
     */
    public static String ISBN10to13(String isbn) {
        if (isbn == null)
            return null;
        // Returned without checking its characters or its check digit.
        if (isbn.length() == 13)
            return isbn;
        // matches needs the whole string to fit nine digits followed by a digit, X or x, so
        // "030640615" (nine characters) and "03064A6152" give null.
        if (!isbn.matches("\\d{9}[\\dXx]"))
            return null;
        // For "0306406152" this is "978030640615": the old check character is dropped because
        // ISBN-13 uses a different one.
        String isbn13 = "978" + isbn.substring(0, 9);
        int sum = 0;
        // Weights alternate 1 and 3 from the left. For 978030640615 this gives
        // 9+21+8+0+3+0+6+12+0+18+1+15 = 93.
        for (int i = 0; i < 12; i++) {
            sum += (isbn13.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // (10 - 93 % 10) % 10 = 7; the outer % 10 turns a sum ending in 0 into check digit 0
        // instead of 10.
        return isbn13 + (10 - sum % 10) % 10;
    }

    /**
     * The publisher and its stall address as a Publication.
     */
    public Publication getPublication() {
        // A new object on every call, so two calls never return the same instance.
        return new Publication(publisher, mainHall, mainCorridor, mainStall, secondaryHall, secondaryStall);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getISBN() {
        return ISBN;
    }

    public String getWriter() {
        return writer;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isCashed() {
        return cashed;
    }

    public void setCashed(boolean cashed) {
        this.cashed = cashed;
    }
}
