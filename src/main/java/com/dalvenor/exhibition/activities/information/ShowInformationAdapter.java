/*
 * Adapts the information lines to ListView rows, one row per line. Each row shows either a title
 * or a content text, depending on which field of the line is set. Rows are display-only: none is
 * enabled for clicks.
 */
package com.dalvenor.exhibition.activities.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvenor.exhibition.R;
import com.dalvenor.framework.components.ui.textview.RTextView;

import java.util.ArrayList;
import java.util.List;

public class ShowInformationAdapter extends BaseAdapter {

    List<InformationLine> informationLines = new ArrayList<InformationLine>();

    private Context context;

    public ShowInformationAdapter(Context context, List<InformationLine> informationLines) {
        this.context = context;
        this.informationLines = informationLines;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call, and convertView is not reused.
        View viewRow = LayoutInflater.from(context).inflate(R.layout.adapter_show_information, parent, false);

        RTextView adapter_show_information_title = (RTextView) viewRow.findViewById(R.id.adapter_show_information_title);
        RTextView adapter_show_information_content = (RTextView) viewRow.findViewById(R.id.adapter_show_information_content);

        // A title line shows its title and hides the content view, and a content line does the
        // reverse.
        if (informationLines.get(position).getTitle() != null) {

            adapter_show_information_title.setText(informationLines.get(position).getTitle());
            adapter_show_information_content.setVisibility(View.GONE);

        }
        if (informationLines.get(position).getContent() != null) {
            adapter_show_information_content.setText(informationLines.get(position).getContent());
            adapter_show_information_title.setVisibility(View.GONE);
        }

        return viewRow;
    }

    @Override
    public int getCount() {
        return informationLines.size();
    }

    /**
     * Returning false for every position means no row can be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {

        return false;
    }

    @Override
    public Object getItem(int position) {
        return informationLines.get(position);
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

}
