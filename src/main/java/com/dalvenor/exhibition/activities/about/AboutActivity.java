/*
 * Shows the about screen inside the activity's body container, hides the search bar and opens one
 * of two fixed web addresses in an outside viewer when the matching link text is tapped. Both
 * links share one click listener, which is registered after the content has been inflated.
 */
package com.dalvenor.exhibition.activities.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;
import com.dalvenor.framework.components.ui.textview.RTextView;

public class AboutActivity extends MasterActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first, because initializeComponents then looks up views in the
        // layout the activity already shows.
        super.onCreate(savedInstanceState);
        initializeComponents();
    }

    private void initializeComponents() {
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);

        // Inflating with a null parent means the root's layout attributes are dropped, and addView
        // gives the view default parameters.
        View child = getLayoutInflater().inflate(R.layout.activity_about, null);
        bodyLayout.addView(child);
        findViewById(R.id.search_bar_layout).setVisibility(View.GONE);

        RTextView activity_about_nozha_url = (RTextView) findViewById(R.id.activity_about_nozha_url);
        RTextView activity_about_exhibition_url = (RTextView) findViewById(R.id.activity_about_exhibition_url);

        activity_about_nozha_url.setOnClickListener(this);
        activity_about_exhibition_url.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the address; a click from any other view does nothing.
        if (v.getId() == R.id.activity_about_nozha_url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maker.example"));
            startActivity(i);
        } else if (v.getId() == R.id.activity_about_exhibition_url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://exhibition.example:9000/"));
            startActivity(i);
        }
    }
}
