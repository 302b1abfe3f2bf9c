/*
 * Checks the publications screen and its data provider with the web service unreachable, so all
 * data comes from the local catalogue. The provider pages by ten: asking for a row past the loaded
 * page loads the next one. Setting a search key and refreshing starts again from the first page.
 * The screen test checks paging, one row per publisher with all its stalls joined, and a highlight
 * on the searched text.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.exhibition.dataprovider.PublicationListDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * The publications list.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationListTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // CLOSED makes every web call fail, so only the local catalogue is read.
        System.setProperty("bookfair.service.url", Host.CLOSED);
        home = Host.launch();
    }

    @Test
    public void listsEachPublisherOnceWithItsStallAndSearchNarrowsThem() throws Exception {
        home.findViewById(R.id.btn_publication).performClick();
        Activity publications = Host.next(home);
        // The advanced search button is shared with the books screen and is hidden here.
        assertEquals(View.GONE, publications.findViewById(R.id.btn_advance_search).getVisibility());
        ListView list = BookListTest.list(publications);
        assertEquals(10, list.getAdapter().getCount());
        // Building row 9, the last of the first page, loads the rest: 13 publishers in all.
        list.getAdapter().getView(9, null, list);
        Host.settle();
        assertEquals(13, list.getAdapter().getCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            names.add(BookListTest.row(list, i, R.id.title).getText().toString());
            assertTrue(BookListTest.row(list, i, R.id.stall).getText().toString().startsWith("سالن "));
        }
        // 13 distinct names across 13 rows shows each publisher appears only once.
        assertEquals(13, names.size());
        assertTrue(names.contains("انتشارات امیرکبیر"));
        // A publisher with two stalls shows both in its one row, separated by a newline.
        assertEquals("سالن ۷، غرفه ۳\nسالن ۸، غرفه ۱۲", stallOf(list, "انتشارات امیرکبیر"));

        ((TextView) publications.findViewById(R.id.txtEdit_search)).setText("نشر");
        // A redraw while the search loads asks for a row past its results: the list gets a row.
        assertNotNull(list.getAdapter().getView(12, null, list));
        // After settling, the search leaves 7 publishers. The first name carries one background
        // span marking the matched text.
        Host.settle();
        assertEquals(7, list.getAdapter().getCount());
        Spanned name = (Spanned) BookListTest.row(list, 0, R.id.title).getText();
        assertEquals(1, name.getSpans(0, name.length(), BackgroundColorSpan.class).length);
    }

    private static String stallOf(ListView list, String publisher) {
        // Scans the rows in order and returns null when no row has that title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (BookListTest.row(list, i, R.id.title).getText().toString().equals(publisher))
                return BookListTest.row(list, i, R.id.stall).getText().toString();
        }
        return null;
    }

    @Test
    public void providerPagesByTenAndStartsOverOnANewKey() throws Exception {
        PublicationListDataProvider provider = PublicationListDataProvider.getInstance();
        // refreshData is called without settling, so the counts that follow come straight from the
        // provider.
        provider.refreshData();
        assertEquals(10, provider.getCount());
        // getItem(10) is one past the first page and loads the next, bringing the count to 13.
        // Index 13 is then past the end and returns null.
        provider.getItem(10);
        assertEquals(13, provider.getCount());
        assertNull(provider.getItem(13));

        // A new key followed by refreshData drops the earlier pages, and only one publisher
        // matches.
        provider.setSearchKey("امیرکبیر");
        provider.refreshData();
        assertEquals(1, provider.getCount());
        assertEquals("انتشارات امیرکبیر", provider.getItem(0).getName());
        assertNull(provider.getItem(1));
    }
}
