/*
 * Tests the advanced search and book details against BookServiceStub, a local HTTP service. It is
 * started on a free port from the catalogue file before each test and stopped after it. Each test
 * resets the singletons and sets the bookfair.service.url property before launching the app.
 * openBookList walks from home to the book list and presses advanced search, which raises a
 * confirm dialog. answer clicks one of that dialog's buttons and settles. Host.CLOSED is used
 * wherever a failing service is needed.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.exhibition.activities.advancesearch.AdvanceSearchActivity;
import com.dalvenor.exhibition.activities.advancesearch.AdvanceSearchParams;
import com.dalvenor.exhibition.activities.advancesearch.AdvanceSerachResultActivity;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.activities.showbook.ShowBookActivity;
import com.dalvenor.exhibition.dataprovider.BookDataProvider;
import com.dalvenor.exhibition.serviceprovider.BookDBServiceProvider;

import bookfair.BookServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

/**
 * The online advanced search and the web path of book details, against the web service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    private BookServiceStub service;
    private String serviceUrl;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        service = new BookServiceStub(Paths.get("stubs/catalogue.tsv"));
        serviceUrl = "http://127.0.0.1:" + service.start(0) + "/bookfair/handler.ashx";
        // The phone-state permission is granted for every test in this class before any activity
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private Activity openBookList(String url) throws Exception {
        // The property is set before launch, so the singletons created after reset see this
        // address.
        System.setProperty("bookfair.service.url", url);
        Activity home = Host.launch();
        home.findViewById(R.id.btn_books).performClick();
        Activity books = Host.next(home);
        // The click raises a confirm dialog rather than opening the form; callers then reply with
        // answer.
        books.findViewById(R.id.btn_advance_search).performClick();
        return books;
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Settling after the click lets any work the answer started finish before the caller looks
        // for the next activity.
        Host.settle();
    }

    @Test
    public void searchesOnlinePageByPageCachesAndOpensAResult() throws Exception {
        Activity books = openBookList(serviceUrl);
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity form = Host.next(books);
        assertEquals(AdvanceSearchActivity.class, form.getClass());
        // A non-zero value under name_reg_id shows that a device id was stored by the time the
        // form opened.
        int deviceId = form.getSharedPreferences("SHARE_CONFING", Context.MODE_PRIVATE).getInt("name_reg_id", 0);
        assertNotEquals(0, deviceId);

        ((TextView) form.findViewById(R.id.et_title)).setText("داستان");
        form.findViewById(R.id.btn_search).performClick();
        Activity results = Host.next(form);
        ListView list = BookListTest.list(results);
        // The first page holds 20 results, and every title contains the search word.
        assertEquals(20, list.getAdapter().getCount());
        for (int i = 0; i < 20; i++)
            assertTrue(BookListTest.row(list, i, R.id.title).getText().toString().contains("داستان"));
        // Building the page's last row loads the next page. After settling the list holds 26 rows,
        // so the second page brought 6 more.
        list.getAdapter().getView(19, null, list);
        Host.settle();
        assertEquals(26, list.getAdapter().getCount());
        // Book 124 came from the web results and is now marked cached in the local database.
        assertTrue(BookDBServiceProvider.getInstance().getBook(124L).isCashed());

        // Clicking row 0 opens details for that same book, which is checked by comparing titles.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity details = Host.next(results);
        assertEquals(ShowBookActivity.class, details.getClass());
        assertEquals(((TextView) details.findViewById(R.id.title)).getText().toString(),
                BookListTest.row(list, 0, R.id.title).getText().toString());

        // A second search from the form, then back to the first results and further down them.
        ((TextView) form.findViewById(R.id.et_title)).setText("تاریخ");
        // A new search from the same form must leave the first results list working: row 21, from
        // its second page, still builds.
        form.findViewById(R.id.btn_search).performClick();
        Host.next(form);
        assertNotNull(list.getAdapter().getView(21, null, list));
    }

    @Test
    public void anUncachedBookShowsTheServicePriceAndIsCachedAfterwards() throws Exception {
        // Book 9 is in the local copy but not cached, so opening its details asks the service.
        System.setProperty("bookfair.service.url", serviceUrl);
        Host.launch();
        assertFalse(BookDBServiceProvider.getInstance().getBook(9L).isCashed());
        Activity details = Host.start(ShowBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class).putExtra("book", 9L));
        // The amount shown is the service's price, formatted with thousands separators and a
        // currency word.
        assertEquals("509,000 ریال", ((TextView) details.findViewById(R.id.amount)).getText().toString());
        assertTrue(BookDBServiceProvider.getInstance().getBook(9L).isCashed());
        // A cached book asks no web service: the stand-in would give this one a price.
        assertNull(BookDataProvider.getInstance().getBook(4L).getAmount());
    }

    @Test
    public void aFailedWebCallShowsTheLocalCopyAndNoBookAtAllTheErrorToast() throws Exception {
        // Every call to CLOSED fails, so local data is all the app has.
        System.setProperty("bookfair.service.url", Host.CLOSED);
        Host.launch();
        // A failed fetch for a known id falls back to the local row, with its title intact and
        // still not cached.
        Book book = BookDataProvider.getInstance().getBook(9L);
        assertEquals("کلیدر", book.getTitle());
        assertFalse(book.isCashed());

        Activity details = Host.start(ShowBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class).putExtra("book", 999L));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void theServiceDownShowsTheErrorToast() throws Exception {
        System.setProperty("bookfair.service.url", Host.CLOSED);
        Host.launch();
        // The results screen is started directly with ready-made params. Its search fails against
        // CLOSED and shows the toast.
        Host.start(AdvanceSerachResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AdvanceSerachResultActivity.class).putExtra("params", new AdvanceSearchParams("a", "", "", "", "", 1)));
        assertEquals("خطا", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheConfirmOpensNothing() throws Exception {
        Activity books = openBookList(serviceUrl);
        // The negative answer closes the dialog without starting any activity.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(books).getNextStartedActivity());
    }

    @Test
    public void withNoNetworkAToastShowsAndNoFormOpens() throws Exception {
        Activity books = openBookList(serviceUrl);
        ConnectivityManager connectivity = (ConnectivityManager) books.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the positive answer shows the connectivity toast instead of
        // opening the form.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ارتباط شما با اینترنت برقرار نیست", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(books).getNextStartedActivity());
    }
}
