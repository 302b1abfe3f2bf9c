/*
 * Lists publications in a list view built in code and placed in the master layout's body. A
 * PublicationListAdapter pulls rows from the shared PublicationListDataProvider. Search text from
 * the master layout is forwarded to the adapter, and this activity reports its load errors as a
 * toast.
 */
package com.dalvenor.exhibition.activities.publicationlist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MasterActivity;
import com.dalvenor.exhibition.dataprovider.PublicationListDataProvider;
import com.dalvenor.framework.components.errorhandler.IErrorHandler;

public class PublicationListActivity extends MasterActivity implements AdapterView.OnItemClickListener, IErrorHandler
{
	static String TAG = PublicationListActivity.class.getName();

	PublicationListAdapter adapter;

	ListView publicationListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The advanced-search button from the master layout is hidden on this screen.
		findViewById(R.id.btn_advance_search).setVisibility(View.GONE);
		publicationListView = new ListView(this);
		publicationListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		publicationListView.setOnItemClickListener(this);
		publicationListView.setSmoothScrollbarEnabled(true);
		// The activity passes itself as the error handler, so load failures reach the onError
		// overloads below.
		adapter = new PublicationListAdapter(PublicationListActivity.this,
				PublicationListDataProvider.getInstance(), this);
		publicationListView.setAdapter(adapter);
		LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);
		bodyLayout.addView(publicationListView);

		// This non-cancelable spinner is handed only to the first load. Reloads after a search use
		// the adapter's own dialog.
		ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(false);
		adapter.updateDataSet(pd);
	}

	@Override
	protected void doSearch(String text)
	{
		// The adapter stores the key for highlighting, passes it to the data provider and reloads.
		adapter.updateSearchKey(text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onError(int errorCode)
	{
		onError();
	}

	@Override
	public void onError(Exception e)
	{
		onError();

	}

	private void onError()
	{
		Toast.makeText(this, "خطا", Toast.LENGTH_SHORT).show();

	}
}
