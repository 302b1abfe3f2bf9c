/*
 * Shows the information menu inside the body container of the screen layout and hides its search
 * bar. Each of four menu entries, when tapped, opens ShowInformationActivity with an "infoID"
 * extra naming one topic, which that activity reads to choose the string arrays it lists.
 */
package com.dalvenor.exhibition.activities.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;

public class InformationActivity extends MasterActivity implements View.OnClickListener {

    /**
     * The extra key and topic values below must match the copies in ShowInformationActivity
     * exactly, because the topic is compared there by string equality.
     */
    private static String INFO_ID = "infoID";

    private static String PARKING = "parking";

    private static String SERVICE = "service";

    private static String TOWNSHIP_VISITOR = "township_visitor";

    private static String VISITOR_HELP = "visitor_help";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeComponents();
    }

    /**
     * The body container and search bar are looked up in the activity's own view tree rather than
     * in the inflated menu, so that tree must already hold them when this runs from onCreate.
     */
    private void initializeComponents() {
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);

        View child = getLayoutInflater().inflate(R.layout.activity_information, null);
        bodyLayout.addView(child);

        findViewById(R.id.search_bar_layout).setVisibility(View.GONE);

        findViewById(R.id.activity_information_parking).setOnClickListener(this);
        findViewById(R.id.activity_information_service).setOnClickListener(this);
        findViewById(R.id.activity_information_township_visitor).setOnClickListener(this);
        findViewById(R.id.activity_information_visitor_help).setOnClickListener(this);

    }

    /**
     * Maps the tapped view id to one topic key. Taps on any other view fall through without
     * starting anything.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.activity_information_parking) {
            Intent intent = new Intent(this, ShowInformationActivity.class);
            intent.putExtra(INFO_ID, PARKING);
            startActivity(intent);
        } else if (v.getId() == R.id.activity_information_service) {
            Intent intent = new Intent(this, ShowInformationActivity.class);
            intent.putExtra(INFO_ID, SERVICE);
            startActivity(intent);
        } else if (v.getId() == R.id.activity_information_township_visitor) {
            Intent intent = new Intent(this, ShowInformationActivity.class);
            intent.putExtra(INFO_ID, TOWNSHIP_VISITOR);
            startActivity(intent);
        } else if (v.getId() == R.id.activity_information_visitor_help) {
            Intent intent = new Intent(this, ShowInformationActivity.class);
            intent.putExtra(INFO_ID, VISITOR_HELP);
            startActivity(intent);
        }
    }
}
