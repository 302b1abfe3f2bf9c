/*
 * Shows advanced search results. It takes the AdvanceSearchParams from the intent, hands them to
 * the BookWebServiceProvider singleton, and lists results through AdvanceSearchBookAdapter over
 * the AdvanceSearchDataProvider singleton. The activity is the adapter's error handler and shows a
 * short toast on any error. Tapping a row opens ShowBookActivity with the book id taken from that
 * row's tag.
 */
package com.dalvenor.exhibition.activities.advancesearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;
import com.dalvenor.exhibition.activities.showbook.ShowBookActivity;
import com.dalvenor.exhibition.dataprovider.AdvanceSearchDataProvider;
import com.dalvenor.exhibition.serviceprovider.BookWebServiceProvider;
import com.dalvenor.framework.components.errorhandler.IErrorHandler;

public class AdvanceSerachResultActivity extends MasterActivity implements IErrorHandler, AdapterView.OnItemClickListener {
    static final String TAG = AdvanceSerachResultActivity.class.getName();
    /**
     * onCreate overwrites this default with the intent extra, which is null if the intent carries
     * no "params".
     */
    AdvanceSearchParams params = new AdvanceSearchParams("", "", "", "", "", 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (AdvanceSearchParams) getIntent().getSerializableExtra("params");
        initializeComponents();
    }

    private void initializeComponents() {
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);

        findViewById(R.id.search_bar_layout).setVisibility(View.GONE);

        // The list is built in code and added to the body container, which takes the place of an
        // inflated layout.
        ListView lv = new ListView(AdvanceSerachResultActivity.this);
        bodyLayout.addView(lv);
        lv.setOnItemClickListener(AdvanceSerachResultActivity.this);
        AdvanceSearchDataProvider dataProvider = AdvanceSearchDataProvider.getInstance();
        // Params are set on the shared provider before updateDataSet below starts the first load.
        BookWebServiceProvider.getInstance().setParams(params);
        AdvanceSearchBookAdapter adapter = new AdvanceSearchBookAdapter(AdvanceSerachResultActivity.this, dataProvider, this);
        lv.setAdapter(adapter);

        ProgressDialog pd = new ProgressDialog(AdvanceSerachResultActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The progress dialog is handed to the base adapter for the first load started here.
        adapter.updateDataSet(pd);
    }

    /**
     * Both error paths end in the same toast, which shows the Persian word for "error". The error
     * code is not shown, and an exception is only logged at info level.
     */
    @Override
    public void onError(int errorCode) {
        onError();
    }

    @Override
    public void onError(Exception e) {
        Log.i(TAG, e.toString());
        onError();
    }

    private void onError() {
        Toast.makeText(this, "خطا", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from the TAG_ID tag set by the adapter. It is unboxed from Long to long and
        // sent under the key "book".
        startActivity(new Intent(this, ShowBookActivity.class).putExtra("book", (long) (Long) view.getTag(R.id.TAG_ID)));
    }
}
