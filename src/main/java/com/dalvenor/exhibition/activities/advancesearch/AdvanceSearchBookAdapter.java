/*
 * Binds paged Book results from an IDataProvider into book_list_item rows. It stripes the row
 * backgrounds and fills in the title, writer, subject and a combined publisher and address line.
 * When the last row is drawn, it asks the base adapter to load the next page. Rows get books by
 * position straight from the provider, and each row's book id is stored in its TAG_ID tag, which
 * the result activity reads on click.
 */
package com.dalvenor.exhibition.activities.advancesearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.framework.components.adapter.async.AsyncBaseAdapter;
import com.dalvenor.framework.components.dataprovider.IDataProvider;
import com.dalvenor.framework.components.errorhandler.IErrorHandler;
import com.dalvenor.utils.stringutils.StringUtil;

public class AdvanceSearchBookAdapter extends AsyncBaseAdapter<Book> {

    static final String TAG = AdvanceSearchBookAdapter.class.getName();
    /**
     * Used to inflate rows and to fetch drawables and template strings.
     */
    Context context;

    public AdvanceSearchBookAdapter(Context context, IDataProvider<Book> dataProvider, IErrorHandler errorHandler) {
        super(dataProvider, errorHandler);
        this.context = context;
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
        // getItem returns null and getItemId returns 0 for every position, so the id a ListView
        // passes to click listeners is always 0. Listeners read the book id from the row's TAG_ID
        // tag instead.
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
            // A row is inflated only when there is none to recycle. Its ViewHolder is kept under
            // TAG_HOLDER, so recycled rows skip the findViewById lookups.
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
            // The background is set on every bind because a recycled row may still carry the other
            // stripe. Rows 0, 2 and 4 get the even drawable; rows 1 and 3 get the odd one.
            if (position % 2 == 0) { // item even row
                Drawable drawable = context.getResources().getDrawable(R.drawable.list_item_even);
                convertView.setBackgroundDrawable(drawable);
            } else {// item odd row
                Drawable drawable = context.getResources().getDrawable(R.drawable.list_item_odd);
                convertView.setBackgroundDrawable(drawable);
            }

            // All six fields are cleared so a recycled row never shows the previous book's text.
            // Date and amount are never filled in here, so they stay empty.
            holder.tvTitle.setText("");
            holder.tvSubject.setText("");
            holder.tvWriter.setText("");
            holder.tvPublication.setText("");
            holder.tvDate.setText("");
            holder.tvAmount.setText("");

            if (!StringUtil.isEmpty(book.getTitle())) {
                holder.tvTitle.setText(book.getTitle().trim());
            }

            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier book.
            if (!StringUtil.isEmpty(book.getWriter())) {
                holder.tvWriter.setVisibility(View.VISIBLE);
                holder.tvWriter.setText(book.getWriter().trim());
            } else {
                holder.tvWriter.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(book.getSubject())) {
                holder.tvSubject.setVisibility(View.VISIBLE);
                holder.tvSubject.setText(book.getSubject());
            } else {
                holder.tvSubject.setVisibility(View.GONE);
            }

            // With publisher "  Alpha " and an address string "X", the line becomes "Alpha - X".
            // With an empty publisher, the line is only the address string.
            StringBuilder str = new StringBuilder();
            if (!StringUtil.isEmpty(book.getPublisher())) {
                str.append(book.getPublisher().trim());
                str.append(" - ");
            }
            str.append(book.getPublication().getFormatedAddressString(context.getString(R.string.stall_main_address_template)
                    , context.getString(R.string.stall_secondary_address_template)));

            // The line is hidden only when the publisher is empty and the formatted address is
            // empty too.
            if (!StringUtil.isEmpty(str.toString())) {
                holder.tvPublication.setVisibility(View.VISIBLE);
                holder.tvPublication.setText(str.toString());
            } else {
                holder.tvPublication.setVisibility(View.GONE);
            }
            // The book id is read back by the result activity's onItemClick to open the book.
            convertView.setTag(R.id.TAG_ID, book.getId());
        } catch (Exception e) {
            // Any exception thrown while binding is logged, and the row is returned as far as it
            // got.
            Log.e(TAG, e.toString());
            // A list view takes no null row: the row as far as it was bound, or an empty one.
            return convertView != null ? convertView : new View(context);
        } finally {
            // finally runs on both the normal and the exception path, so drawing the last row
            // starts the next page even when its binding failed. With getCount() of 20, drawing
            // position 19 triggers the load.
            if (position == getCount() - 1) {
                loadNewPage();
            }
        }
        return convertView;
    }

    /**
     * Holds the six text views of one row so they are found only once per inflated row.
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
