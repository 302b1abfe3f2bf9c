/*
 * Launches the app from its manifest entry and checks the home screen, with the singletons reset
 * before each test. The first test checks the first-run copy of the catalogue. The firstRun
 * preference is cleared and the books table holds 30 rows. A second launch after a reset keeps an
 * edit made to that copy. The second test clicks each home button and checks which activity it
 * asked for.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.dalvenor.exhibition.activities.about.AboutActivity;
import com.dalvenor.exhibition.activities.booklist.BookListActivity;
import com.dalvenor.exhibition.activities.information.InformationActivity;
import com.dalvenor.exhibition.activities.mainactivity.MainActivity;
import com.dalvenor.exhibition.activities.map.MapMenuActivity;
import com.dalvenor.exhibition.activities.publicationlist.PublicationListActivity;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.serviceprovider.BookDBServiceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launch and the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Clearing static singletons stops providers and the DAO from carrying an earlier test's
        // instances into this one.
        Host.reset();
    }

    @Test
    public void firstLaunchCopiesTheCatalogueAndALaterOneKeepsIt() throws Exception {
        Activity home = Host.launch();
        assertEquals(MainActivity.class, home.getClass());
        // The preference read defaults to true when absent, so false proves the launch wrote it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SHARE_CONFING", Context.MODE_PRIVATE)
                .getBoolean("firstRun", true));
        BookDBServiceProvider books = BookDBServiceProvider.getInstance();
        // An empty search key makes the count cover the whole copied catalogue, which must be 30
        // books.
        assertEquals(30, books.getCount("", 0));
        Book book = books.getBook(1L);
        assertEquals("تاریخ ادبیات ایران", book.getTitle());

        // The cached flag is changed and saved through the service. If a later launch copied the
        // catalogue again, the copy would overwrite this edit.
        book.setCashed(false);
        books.updateBook(book);
        // reset drops the singletons, but the database and preferences remain, as on a real second
        // start.
        Host.reset();
        Host.launch();
        assertFalse(BookDBServiceProvider.getInstance().getBook(1L).isCashed());
    }

    @Test
    public void eachHomeButtonOpensItsScreen() throws Exception {
        Activity home = Host.launch();
        int[] buttons = {R.id.btn_books, R.id.btn_publication, R.id.btn_map, R.id.btn_news, R.id.btn_about_us};
        Class<?>[] screens = {BookListActivity.class, PublicationListActivity.class, MapMenuActivity.class,
                InformationActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each click's intent is read and removed before the next click, so screens[i] is
            // matched against exactly what button i asked for. The screens themselves are never
            // started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
