/*
 * The main book list. It builds a full-size ListView in code inside the body container and backs
 * it with BookListAdapter over the BookListDataProvider singleton. It then starts the first load
 * behind a progress dialog the user cannot dismiss. Search text that reaches doSearch becomes a
 * new adapter filter. The advanced search button asks for confirmation and checks the network
 * before opening AdvanceSearchActivity.
 */
package com.dalvenor.exhibition.activities.booklist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.advancesearch.AdvanceSearchActivity;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;
import com.dalvenor.exhibition.activities.showbook.ShowBookActivity;
import com.dalvenor.exhibition.dataprovider.BookListDataProvider;

public class BookListActivity extends MasterActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    static String TAG = BookListActivity.class.getName();
    ListView bookListView;
    BookListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bookListView = new ListView(this);
        bookListView.setSmoothScrollbarEnabled(true);
        bookListView.setScrollingCacheEnabled(true);
        bookListView.setAnimationCacheEnabled(true);
        bookListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        bookListView.setOnItemClickListener(this);
        // With no divider, rows sit flush against each other, and the adapter's alternating
        // backgrounds are what set them apart.
        bookListView.setDivider(null);
        bookListView.setDividerHeight(0);

        // No error handler is given to this adapter, unlike the advanced search results screen.
        adapter = new BookListAdapter(this, BookListDataProvider.getInstance(), null);
        bookListView.setAdapter(adapter);

        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);
        bodyLayout.addView(bookListView);

        findViewById(R.id.btn_advance_search).setOnClickListener(this);

        // load list
        ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A dialog that cannot be cancelled stays up for the whole first load, even if the user
        // presses back.
        pd.setCancelable(false);
        adapter.updateDataSet(pd);
    }

    @Override
    protected void doSearch(String searchText) {
        // The publication id is fixed at 0. The adapter reloads only when the text or the id
        // changes, so searching the same text twice does nothing.
        adapter.updateSearchParams(searchText, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, ShowBookActivity.class).putExtra("book", (long) (Long) view.getTag(R.id.TAG_ID)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_advance_search) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // The Persian message says this section needs an internet connection and asks whether
            // to continue; the buttons read "confirm" and "cancel".
            alertDialogBuilder.setMessage("برای استفاده از این بخش ارتباط اینترنت لازم است. آیا مایل به ادامه هستید؟");
            alertDialogBuilder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // The network is checked only once the user has confirmed.
                    // getActiveNetworkInfo returns null when no network is active, which the null
                    // test handles before isConnected is called.
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        startActivity(new Intent(BookListActivity.this, AdvanceSearchActivity.class));
                    } else {
                        // The toast says the internet connection is not established.
                        Toast.makeText(BookListActivity.this, "ارتباط شما با اینترنت برقرار نیست", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The empty handler still closes the dialog, because the dialog dismisses itself when
            // a button is pressed.
            alertDialogBuilder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            alertDialogBuilder.show();
        }
    }
}
