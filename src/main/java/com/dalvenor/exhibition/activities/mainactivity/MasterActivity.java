/*
 * Base activity that inflates the shared master layout and wires its search field so that every
 * edit hands the field's full text to doSearch, which does nothing here. Subclasses fill the body
 * and override doSearch to react to the text.
 */
package com.dalvenor.exhibition.activities.mainactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dalvenor.exhibition.R;

/**
 * Frame of the app's screens: a search bar above the LinearLayout body that each screen fills.
 * Text typed in the search bar reaches doSearch.
 */
public class MasterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById below, which looks the search field up in this layout;
        // without it the lookup returns null and adding the listener throws.
        setContentView(R.layout.activity_master);
        ((EditText) findViewById(R.id.txtEdit_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs once per edit, so typing five characters calls doSearch five times, each
                // time with the whole current text rather than the change; clearing the field
                // passes "".
                doSearch(s.toString());
            }
        });
    }

    /**
     * Called with the search bar's whole text after each change. Screens that search override it.
     */
    protected void doSearch(String searchText) {
    }
}
