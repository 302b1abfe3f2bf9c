/*
 * Robolectric tests that launch the app through Host, open the book list from the home screen and
 * check paging, search highlighting, the details screen and sharing. The service address is set to
 * Host.CLOSED before each launch. The provider test drives BookListDataProvider directly, and the
 * highlight test builds RSpannableHighlightedString on its own.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.exhibition.activities.showbook.ShowBookActivity;
import com.dalvenor.exhibition.dataprovider.BookListDataProvider;
import com.dalvenor.framework.components.ui.RSpannableHighlightedString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The book list and its search, and book details from the local catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Reset comes first, before the property and the launch.
        Host.reset();
        // Set before Host.launch, so the launched app already sees it.
        System.setProperty("bookfair.service.url", Host.CLOSED);
        home = Host.launch();
    }

    private Activity openBookList() throws Exception {
        // Host.next(home) is then expected to give the screen that this click started.
        home.findViewById(R.id.btn_books).performClick();
        return Host.next(home);
    }

    static ListView list(Activity activity) {
        // The list is the first child of the master layout's body, where screens put their
        // content.
        return (ListView) ((LinearLayout) activity.findViewById(R.id.body)).getChildAt(0);
    }

    static TextView row(ListView list, int position, int id) {
        // Passing no convertView builds a new row each call, bound afresh from the adapter.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void listsTheCataloguePageByPageAndSearchNarrowsIt() throws Exception {
        Activity books = openBookList();
        ListView list = list(books);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("تاریخ ادبیات ایران", row(list, 0, R.id.title).getText().toString());
        assertEquals("نشر چشمه - سالن ۵، راهرو ۲، غرفه ۱۴", row(list, 0, R.id.publisher).getText().toString());

        // Building the page's last row asks for the next page, and Host.settle lets that
        // background load finish.
        list.getAdapter().getView(9, null, list);
        Host.settle();
        // Paging by ten: 10 + 10 = 20.
        assertEquals(20, list.getAdapter().getCount());

        ((TextView) books.findViewById(R.id.txtEdit_search)).setText("تاریخ");
        // A redraw while the search loads asks for a row past its results: the list gets a row.
        assertNotNull(list.getAdapter().getView(9, null, list));
        // Once the search load settles, five books match.
        Host.settle();
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            Spanned title = (Spanned) row(list, i, R.id.title).getText();
            // Each title must contain the key, and its first highlight must start where the key
            // does.
            int start = title.toString().indexOf("تاریخ");
            BackgroundColorSpan[] spans = title.getSpans(0, title.length(), BackgroundColorSpan.class);
            assertTrue(start >= 0 && spans.length > 0 && title.getSpanStart(spans[0]) == start);
        }
    }

    @Test
    public void tappingARowShowsThatBookAndShareSendsItsTitle() throws Exception {
        Activity books = openBookList();
        ListView list = list(books);
        View row = list.getAdapter().getView(0, null, list);
        // The id passed here is 0, yet the started screen receives book 1, the first row's book.
        list.performItemClick(row, 0, 0);
        Activity details = Host.next(books);
        assertEquals(ShowBookActivity.class, details.getClass());
        // The book travels as a long extra named book.
        assertEquals(1L, details.getIntent().getLongExtra("book", 0));

        assertEquals("تاریخ ادبیات ایران", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("ذبیح‌الله صفا", ((TextView) details.findViewById(R.id.writer)).getText().toString());
        // Shown with an ISBN prefix and in its hyphenated 10-digit form.
        assertEquals("ISBN 964-6194-70-4", ((TextView) details.findViewById(R.id.isbn)).getText().toString());
        // The price is shown with thousands separators and a currency word.
        assertEquals("1,250,000 ریال", ((TextView) details.findViewById(R.id.amount)).getText().toString());
        assertEquals("سالن ۵، راهرو ۲، غرفه ۱۴", ((TextView) details.findViewById(R.id.stall)).getText().toString());
        ImageView barcode = (ImageView) details.findViewById(R.id.activity_show_book_iv_barcode);
        // Only checks that a barcode bitmap exists, not what it encodes.
        assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());

        details.findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser, and the send intent is inside its EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the title is sent as the text.
        assertEquals("تاریخ ادبیات ایران", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void providerPagesByTenAndStartsOverOnANewKey() throws Exception {
        // refreshData starts the provider from its first page.
        BookListDataProvider provider = BookListDataProvider.getInstance();
        provider.refreshData();
        assertEquals(10, provider.getCount());
        // Asking for position 10 loads the second page, so the count grows from 10 to 20 and ids
        // follow position plus one.
        assertEquals(11L, provider.getItem(10).getId());
        assertEquals(20, provider.getCount());
        assertEquals(30L, provider.getItem(29).getId());
        // Past the last of 30 rows, getItem returns null instead of throwing, and the count stays
        // 30.
        assertNull(provider.getItem(30));
        assertEquals(30, provider.getCount());

        // A new key needs refreshData before the counts follow it; then two books match.
        provider.setSearchKey("سعدی");
        provider.refreshData();
        assertEquals(2, provider.getCount());
        assertEquals(5L, provider.getItem(0).getId());
        // Past the two matches, null again.
        assertNull(provider.getItem(2));
    }

    @Test
    public void highlightIgnoresCaseAndMatchesDoNotOverlap() {
        // Case is ignored: the key A matches the a in Persian and each a of aaa, four spans in
        // all.
        RSpannableHighlightedString text = new RSpannableHighlightedString("Persian aaa", "A");
        assertEquals(4, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
        RSpannableHighlightedString overlapping = new RSpannableHighlightedString("aaa", "aa");
        BackgroundColorSpan[] spans = overlapping.getSpans(0, overlapping.length(), BackgroundColorSpan.class);
        // In aaa, aa matches at 0 and the search resumes at 2, where one a is too short, so there
        // is one span ending at 2.
        assertEquals(1, spans.length);
        assertEquals(2, overlapping.getSpanEnd(spans[0]));
    }
}
