/*
 * Collects the advanced search fields and a language choice, then starts the result screen with
 * them packed in a serializable AdvanceSearchParams under the key "params". While the screen is
 * being built, it also starts a background registration call on the BookWebServiceProvider
 * singleton. Nothing reads that call's result, and nothing stops the user from searching before it
 * finishes.
 */
package com.dalvenor.exhibition.activities.advancesearch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;
import com.dalvenor.exhibition.serviceprovider.BookWebServiceProvider;

public class AdvanceSearchActivity extends MasterActivity implements View.OnClickListener {
    EditText etISBN;
    EditText etTitle;
    EditText etSubject;
    EditText etWriter;
    EditText etPublisher;
    Spinner langSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeComponents();
    }

    private void initializeComponents() {
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);

        View child = getLayoutInflater().inflate(R.layout.activity_advance_search, null);
        bodyLayout.addView(child);
        findViewById(R.id.search_bar_layout).setVisibility(View.GONE);

        langSpinner = (Spinner) findViewById(R.id.lang);
        // The order of this array sets the language code that onClick sends, so reordering it
        // changes which code each entry maps to.
        final String[] langs = {getString(R.string.lang_fa), getString(R.string.lang_ar), getString(R.string.lang_en)};
        langSpinner.setAdapter(new ArrayAdapter(AdvanceSearchActivity.this, R.layout.simple_spinner_item, langs));

        etISBN = (EditText) findViewById(R.id.et_isbn);
        // The ISBN field is hidden and onClick never reads it; the params get an empty string in
        // their fifth argument instead.
        etISBN.setVisibility(View.GONE);
        etTitle = (EditText) findViewById(R.id.et_title);
        etSubject = (EditText) findViewById(R.id.et_subject);
        etWriter = (EditText) findViewById(R.id.et_writer);
        etPublisher = (EditText) findViewById(R.id.et_publisher);


        findViewById(R.id.btn_search).setOnClickListener(this);

        // register runs off the UI thread because it goes through the web service provider. There
        // is no onPostExecute, so its return value is dropped.
        AsyncTask at = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return BookWebServiceProvider.getInstance().register(AdvanceSearchActivity.this);
            }
        };
        at.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // Spinner positions are zero-based and the codes start at 1: the first entry (lang_fa)
            // gives 1, the second (lang_ar) gives 2 and the third (lang_en) gives 3.
            int lang = langSpinner.getSelectedItemPosition() + 1;
            AdvanceSearchParams params = new AdvanceSearchParams(etTitle.getText().toString(), etSubject.getText().toString(), etWriter.getText().toString(),
                    etPublisher.getText().toString(), "", lang);

            Intent intent = new Intent(AdvanceSearchActivity.this, AdvanceSerachResultActivity.class);
            intent.putExtra("params", params);
            startActivity(intent);
        }
    }
}
