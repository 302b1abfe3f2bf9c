/*
 * Presents the app's main menu of image buttons inside the body container and hides the search
 * bar. Tapping a button opens the book list, about, map, publication or information screen. On
 * creation it also reads a "rated" flag from the shared config preferences. Pressing back ends the
 * whole process instead of returning.
 */
package com.dalvenor.exhibition.activities.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.about.AboutActivity;
import com.dalvenor.exhibition.activities.booklist.BookListActivity;
import com.dalvenor.exhibition.activities.information.InformationActivity;
import com.dalvenor.exhibition.activities.map.MapMenuActivity;
import com.dalvenor.exhibition.activities.publicationlist.PublicationListActivity;
import com.dalvenor.exhibition.generalconfig.SharedPreferencesManager;

public class MainActivity extends MasterActivity implements View.OnClickListener {
    /**
     * The map and books buttons are kept as fields. The other buttons are only wired to this
     * listener.
     */
    ImageView map = null;

    ImageView books = null;

    SharedPreferences prefs;

    /**
     * Loaded in onCreate from the "rated" preference, and false when that preference was never
     * stored.
     */
    Boolean rated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeComponents();

        prefs = SharedPreferencesManager.getSharedPreferences(this, SharedPreferencesManager.SHARE_CONFIG);

        rated = prefs.getBoolean("rated", false);
    }

    private void initializeComponents() {
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);

        bodyLayout.setGravity(Gravity.CENTER);
        View child = getLayoutInflater().inflate(R.layout.activity_main, null);

        books = (ImageView) child.findViewById(R.id.btn_books);
        books.setOnClickListener(this);

        child.findViewById(R.id.btn_about_us).setOnClickListener(this);

        map = (ImageView) child.findViewById(R.id.btn_map);
        map.setOnClickListener(this);

        child.findViewById(R.id.btn_publication).setOnClickListener(this);

        bodyLayout.addView(child);
        findViewById(R.id.search_bar_layout).setVisibility(View.GONE);

        // Looked up on the activity after the menu is attached, so this button may sit either in
        // the menu or in the surrounding layout.
        findViewById(R.id.btn_news).setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {

        // Finishing and then calling System.exit(0) stops the whole process, so any other
        // activities of the app in that process end with it.
        finish();
        System.exit(0);

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Each button id opens one screen with a plain intent and no extras. The news button leads
        // to the information menu.
        if (view.getId() == R.id.btn_books) {

            Intent intent = new Intent(this, BookListActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.btn_about_us) {

            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.btn_map) {
            Intent intent = new Intent(this, MapMenuActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_publication) {
            Intent intent = new Intent(this, PublicationListActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_news) {
            Intent intent = new Intent(this, InformationActivity.class);
            startActivity(intent);
        }
    }

    private void sendSMS(String phoneNumber, String message) {
        // Sends a single text through the default SmsManager with no sent or delivery intents, so
        // no outcome is reported back. The app needs the SEND_SMS permission for this.
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, null, null);
    }

    private boolean isNetworkAvailable() {
        // Checks only the SIM state: it returns true for SIM_STATE_READY and false for any other
        // state, such as absent or locked, without looking at any network connection.
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        boolean result;
        switch (simState) {
        case TelephonyManager.SIM_STATE_READY:
            result = true;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }
}
