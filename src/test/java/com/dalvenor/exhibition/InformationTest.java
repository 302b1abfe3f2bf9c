/*
 * Checks the information screens against the app's string-array resources. Each section array is
 * read as a title in its first item followed by content lines. rows turns each adapter row into
 * "title:" or "content:" text, depending on which of the row's two views is visible. The first
 * topic is compared in full; the others by their first title's position and last title's presence.
 * A topic screen started with no extra must have no adapter at all.
 */
package com.dalvenor.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.exhibition.activities.information.InformationActivity;
import com.dalvenor.exhibition.activities.information.ShowInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The information topics.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Test
    public void eachTopicShowsItsSectionsInOrder() throws Exception {
        Activity menu = Host.start(InformationActivity.class, new Intent());
        // buttons and sections line up by index: sections[b] lists, in order, the arrays that
        // topic b is expected to show.
        int[] buttons = {R.id.activity_information_parking, R.id.activity_information_service,
                R.id.activity_information_township_visitor, R.id.activity_information_visitor_help};
        int[][] sections = {
                {R.array.activity_show_information_parking_door_no_1, R.array.activity_show_information_parking_logestic,
                        R.array.activity_show_information_parking_golgasht},
                {R.array.activity_show_information_service_main, R.array.activity_show_information_service_15},
                {R.array.activity_show_information_township_help_1, R.array.activity_show_information_township_help_8},
                {R.array.activity_show_information_visitor_help}};
        for (int b = 0; b < buttons.length; b++) {
            // The same menu activity is clicked each time. next consumes each started intent, so
            // the loop never picks up an earlier topic's screen.
            menu.findViewById(buttons[b]).performClick();
            ListView list = (ListView) Host.next(menu).findViewById(R.id.adapter_show_information_list);
            List<String> rows = rows(list);
            // The parking topic's expected rows are every array item in order. For example, arrays
            // of 3 and 2 items expect title, content, content, title, content.
            if (b == 0) {
                List<String> expected = new ArrayList<>();
                for (int section : sections[0]) {
                    String[] lines = RuntimeEnvironment.getApplication().getResources().getStringArray(section);
                    expected.add("title:" + lines[0]);
                    for (int i = 1; i < lines.length; i++)
                        expected.add("content:" + lines[i]);
                }
                assertEquals(expected, rows);
            } else {
                int[] topic = sections[b];
                String first = RuntimeEnvironment.getApplication().getResources().getStringArray(topic[0])[0];
                String last = RuntimeEnvironment.getApplication().getResources().getStringArray(topic[topic.length - 1])[0];
                // Other topics may hold more sections between their first and last. So only the
                // first title's place and the last title's presence are checked.
                assertEquals("title:" + first, rows.get(0));
                assertTrue(rows.contains("title:" + last));
            }
        }
    }

    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so no state from
            // another position can carry over.
            View row = adapter.getView(i, null, list);
            View title = row.findViewById(R.id.adapter_show_information_title);
            View content = row.findViewById(R.id.adapter_show_information_content);
            // A row counts as a title whenever its title view is visible; otherwise its content
            // text is read.
            rows.add(title.getVisibility() == View.VISIBLE
                    ? "title:" + ((TextView) title).getText() : "content:" + ((TextView) content).getText());
        }
        return rows;
    }

    @Test
    public void noExtraLeavesTheListEmpty() {
        Activity topic = Host.start(ShowInformationActivity.class, new Intent());
        // Without the extra the list has no adapter at all, rather than an empty one.
        assertNull(((ListView) topic.findViewById(R.id.adapter_show_information_list)).getAdapter());
    }
}
