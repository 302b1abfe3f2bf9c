/*
 * Plain JUnit checks, with no Android runtime, of Book.ISBN10to13 and of how Publication formats a
 * stall address from its main and secondary parts with the patterns MAIN and SECONDARY.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.activities.showpublication.Publication;

import org.junit.Test;

/**
 * The rules that the book details and the lists rest on.
 */
public class BookRulesTest {

    /**
     * Three slots for hall, corridor and stall; SECONDARY has two.
     */
    private static final String MAIN = "%s-%s-%s";
    private static final String SECONDARY = "%s/%s";

    @Test
    public void isbn10to13() {
        assertEquals("9780306406157", Book.ISBN10to13("0306406152"));
        // An X check character is accepted and discarded; the new check digit comes from the first
        // nine digits only.
        assertEquals("9789646194700", Book.ISBN10to13("964619470X"));
        // Thirteen characters pass through unchanged.
        assertEquals("9789643051235", Book.ISBN10to13("9789643051235"));
        assertNull(Book.ISBN10to13("030640615"));
        assertNull(Book.ISBN10to13("03064A6152"));
        assertNull(Book.ISBN10to13(null));
    }

    private static String address(String hall, String corridor, String stall, String secondaryHall, String secondaryStall) {
        return new Publication("p", hall, corridor, stall, secondaryHall, secondaryStall).getFormatedAddressString(MAIN, SECONDARY);
    }

    @Test
    public void formattedAddress() {
        assertEquals("A-3-12", address("A", "3", "12", null, null));
        // Without a main hall the whole address is empty, even when a secondary one is given.
        assertEquals("", address(null, "3", "12", "B", "4"));
        // An empty corridor counts as absent, and hall and stall are then joined with the two-slot
        // pattern.
        assertEquals("A/12", address("A", "", "12", null, null));
        // With only a hall, the result is the hall after a fixed word, and the secondary part is
        // dropped.
        assertEquals("سالن A", address("A", null, null, "B", "4"));
        assertEquals("", address(null, null, null, null, null));
        // When both the secondary hall and stall are set, they follow on a new line.
        assertEquals("A/12\nB/4", address("A", null, "12", "B", "4"));
        // An empty secondary stall drops the secondary line.
        assertEquals("A-3-12", address("A", "3", "12", "B", ""));
    }
}
