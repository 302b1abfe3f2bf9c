/*
 * Binds Book rows from BookListDataProvider into book_list_item views and highlights the current
 * search key in the title and writer. It keeps the search key and publication id that filter the
 * provider. updateSearchParams pushes a changed filter into the provider and reloads behind this
 * adapter's own dialog, and getView asks for the next page when the last row is drawn. Each row's
 * book id travels in its TAG_ID tag, which BookListActivity reads on click.
 */
package com.dalvenor.exhibition.activities.booklist;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.dataprovider.BookListDataProvider;
import com.dalvenor.framework.components.adapter.async.AsyncBaseAdapter;
import com.dalvenor.framework.components.errorhandler.IErrorHandler;
import com.dalvenor.framework.components.ui.RSpannableHighlightedString;
import com.dalvenor.utils.stringutils.StringUtil;

public class BookListAdapter extends AsyncBaseAdapter<Book> {
    static final String TAG = BookListAdapter.class.getName();
    Context context;
    /**
     * Together with publicationId, this holds the filter last sent to the provider. Both start at
     * "" and 0, so a first call of updateSearchParams("", 0) reloads nothing.
     */
    String searchKey = "";
    long publicationId = 0;
    /**
     * Built once here and reused for every filter reload; the first load in BookListActivity uses
     * its own dialog.
     */
    ProgressDialog pd;

    public BookListAdapter(Context context, BookListDataProvider dataprovider, IErrorHandler errorHandler) {
        super(dataprovider, errorHandler);
        this.context = context;

        pd = new ProgressDialog(this.context);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void updateSearchParams(String searchKey, long publicationId) {
        // From ("", 0), a call with ("ab", 0) reloads because the key differs. Repeating ("ab", 0)
        // does nothing, and ("ab", 5) reloads because the id differs.
        if (!this.searchKey.equals(searchKey) || this.publicationId != publicationId) {
            this.searchKey = searchKey;
            this.publicationId = publicationId;

            // The cast matches the BookListDataProvider type that the constructor takes.
            BookListDataProvider bookDataProvider = (BookListDataProvider) getDataProvider();
            // The provider gets the new filter before updateDataSet, so the reload uses it.
            bookDataProvider.setSearchKey(searchKey);
            bookDataProvider.setPublicationId(publicationId);

            updateDataSet(pd);
        }
    }

    @Override
    protected boolean onDataSetUpdate() {
        return true;
    }

    @Override
    protected void afterDataSetUpdate() {
    }

    @Override
    protected void beforeDataSetUpdate() {
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so the id in click callbacks
        // is always 0 and the book id comes from the row tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Book book = getDataProvider().getItem(position);
            ViewHolder holder;
            // New rows are inflated only when no recycled view is offered, and their holder is
            // cached under TAG_HOLDER.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.book_list_item, parent, false);
                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                holder.tvSubject = (TextView) convertView.findViewById(R.id.subject);
                holder.tvWriter = (TextView) convertView.findViewById(R.id.writer);
                holder.tvPublication = (TextView) convertView.findViewById(R.id.publisher);
                holder.tvDate = (TextView) convertView.findViewById(R.id.date);
                holder.tvAmount = (TextView) convertView.findViewById(R.id.amount);
                convertView.setTag(R.id.TAG_HOLDER, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.TAG_HOLDER);
            }
            // Set on every bind so a recycled row takes the stripe of its new position: even
            // positions such as 0 and 2 get list_item_even, odd ones get list_item_odd.
            if (position % 2 == 0) { // item even row
                Drawable drawable = context.getResources().getDrawable(R.drawable.list_item_even);
                convertView.setBackgroundDrawable(drawable);
            } else {// item odd row
                Drawable drawable = context.getResources().getDrawable(R.drawable.list_item_odd);
                convertView.setBackgroundDrawable(drawable);
            }

            // Clearing every field keeps a recycled row from showing the last book's text. The
            // amount stays empty and visible, since nothing below fills or hides it.
            holder.tvTitle.setText("");
            holder.tvSubject.setText("");
            holder.tvWriter.setText("");
            holder.tvPublication.setText("");
            holder.tvDate.setText("");
            holder.tvAmount.setText("");

            if (!StringUtil.isEmpty(book.getTitle())) {
                // The title is trimmed and then wrapped so the current searchKey is highlighted
                // within it.
                holder.tvTitle.setText(new RSpannableHighlightedString(book.getTitle().trim(), searchKey));

            }
            if (!StringUtil.isEmpty(book.getWriter())) {
                holder.tvWriter.setVisibility(View.VISIBLE);
                holder.tvWriter.setText(new RSpannableHighlightedString(book.getWriter().trim(), searchKey));
            } else {
                holder.tvWriter.setVisibility(View.GONE);
            }
            // Subject is always hidden in this list, whatever the book holds.
            holder.tvSubject.setVisibility(View.GONE);

            // A publisher of " Alpha" with an address string "X" gives "Alpha - X"; with no
            // publisher, only the address string is shown.
            StringBuilder str = new StringBuilder();
            if (!StringUtil.isEmpty(book.getPublisher())) {
                str.append(book.getPublisher().trim());
                str.append(" - ");
            }
            str.append(book.getPublication().getFormatedAddressString(context.getString(R.string.stall_main_address_template), context.getString(R.string.stall_secondary_address_template)));

            if (!StringUtil.isEmpty(str.toString())) {
                holder.tvPublication.setVisibility(View.VISIBLE);
                holder.tvPublication.setText(str.toString());
            } else {
                holder.tvPublication.setVisibility(View.GONE);
            }

            // Date is always hidden in this list as well.
            holder.tvDate.setVisibility(View.GONE);
            // BookListActivity reads this tag back to open the tapped book.
            convertView.setTag(R.id.TAG_ID, book.getId());
        } catch (Exception e) {
            // Any exception thrown while binding is logged with its stack trace, and the partly
            // bound row is returned.
            Log.e(TAG, "Exception", e);
            // A list view takes no null row: the row as far as it was bound, or an empty one.
            return convertView != null ? convertView : new View(context);
        } finally {
            // Because this runs in finally, reaching the last position always asks for the next
            // page, even when binding failed. With getCount() of 30, drawing position 29 triggers
            // it.
            if (position == getCount() - 1) {
                loadNewPage();
            }
        }
        return convertView;
    }

    /**
     * Caches the six text views of one row so lookups happen only when a row is inflated.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvSubject;
        TextView tvWriter;
        TextView tvPublication;
        TextView tvDate;
        TextView tvAmount;
    }
}
