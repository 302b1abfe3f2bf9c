/*
 * Builds a read-only list of information text for one topic chosen by the caller. The topic key
 * arrives as the "infoID" intent extra. The matching branch loads several string-array resources
 * in a fixed order, turns each into one title line followed by content lines, and appends them all
 * to a single list. That list goes to ShowInformationAdapter, which renders title lines and
 * content lines differently in the ListView.
 */
package com.dalvenor.exhibition.activities.information;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowInformationActivity extends MasterActivity {

    private static String INFO_ID = "infoID";

    private static String PARKING = "parking";

    private static String SERVICE = "service";

    private static String TOWNSHIP_VISITOR = "township_visitor";

    private static String VISITOR_HELP = "visitor_help";

    /**
     * Holds every line for the chosen topic in display order. The adapter is given this same list
     * object.
     */
    List<InformationLine> informationLines = new ArrayList<InformationLine>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeComponents();
    }

    private void initializeComponents() {
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);

        // Inflating straight into bodyLayout attaches the content, and the later findViewById call
        // for the list relies on that.
        getLayoutInflater().inflate(R.layout.activity_show_information, bodyLayout);

        findViewById(R.id.search_bar_layout).setVisibility(View.GONE);

        ListView activity_show_information_list = (ListView) findViewById(R.id.adapter_show_information_list);

        // Stays null when the intent carries no extras: getExtras() then returns null, the
        // resulting exception is swallowed, and the list is left with no adapter.
        String infoId = null;
        try {
            infoId = getIntent().getExtras().getString(INFO_ID);
        } catch (Exception e) {

        }

        if (infoId != null) {
            // Each branch appends whole arrays section by section, so the order of these calls is
            // the order shown on screen.
            if (infoId.equals(PARKING)) {

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_parking_door_no_1));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_parking_logestic));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_parking_golgasht));

            } else if (infoId.equals(SERVICE)) {

                // The service topic has sixteen sections: a main section followed by numbered
                // sections one to fifteen.
                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_main));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_1));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_2));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_3));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_4));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_5));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_6));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_7));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_8));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_9));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_10));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_11));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_12));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_13));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_14));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_service_15));

            } else if (infoId.equals(TOWNSHIP_VISITOR)) {

                // Eight township sections follow, in numeric order.
                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_1));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_2));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_3));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_4));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_5));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_6));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_7));

                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_township_help_8));

            } else if (infoId.equals(VISITOR_HELP)) {

                // This topic is a single array, so it yields one title followed by that array's
                // remaining entries.
                informationLines.addAll(convertStringResourceToInformationLine(R.array.activity_show_information_visitor_help));

            }

            // Reached for any non-null key. A key that matches none of the branches still gets an
            // adapter, over an empty list.
            ShowInformationAdapter adapter = new ShowInformationAdapter(this, informationLines);

            activity_show_information_list.setAdapter(adapter);
        }
    }

    // The first array entry becomes a title line, the rest become content lines
    private List<InformationLine> convertStringResourceToInformationLine(int stringResource) {
        // For example, an array "Hours", "9-17", "Closed Friday" yields a title line "Hours" and
        // two content lines. An empty array yields no lines, and a one-entry array yields only a
        // title.
        List<InformationLine> il = new ArrayList<InformationLine>();
        Resources res = getResources();
        String[] entries = res.getStringArray(stringResource);

        for (int i = 0; i < entries.length; i++) {
            if (i == 0) {
                // Each line fills exactly one of its two fields and leaves the other null, and the
                // adapter uses this to tell titles from content.
                il.add(new InformationLine(entries[i], null));

            } else {
                il.add(new InformationLine(null, entries[i]));

            }
        }

        return il;
    }
}
