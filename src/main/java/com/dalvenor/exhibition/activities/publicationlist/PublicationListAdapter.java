/*
 * Binds publications from an asynchronous data provider to list rows. Each row shows the name,
 * highlighted by the current search key, and a formatted stall address. The search key is kept
 * both here and in the provider, and changing it reloads the data set behind a spinner dialog.
 * Binding the last row asks the base adapter for the next page.
 */
package com.dalvenor.exhibition.activities.publicationlist;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.showpublication.Publication;
import com.dalvenor.exhibition.dataprovider.PublicationListDataProvider;
import com.dalvenor.framework.components.adapter.async.AsyncBaseAdapter;
import com.dalvenor.framework.components.dataprovider.IDataProvider;
import com.dalvenor.framework.components.errorhandler.IErrorHandler;
import com.dalvenor.framework.components.ui.RSpannableHighlightedString;
import com.dalvenor.utils.stringutils.StringUtil;

public class PublicationListAdapter extends AsyncBaseAdapter<Publication>
{
	static final String TAG = PublicationListAdapter.class.getName();

	/**
	 * A view holder cached in each row's tag, so recycled rows skip findViewById.
	 */
	static class Holder
	{
		TextView name;
		TextView stall;
	}

	Context context;
	ProgressDialog pd;
	/**
	 * Used in getView to highlight matches in names. It starts empty before any search.
	 */
	String searchKey = "";

	public PublicationListAdapter(Context context, IDataProvider<Publication> dataProvider,
			IErrorHandler errorHandler)
	{
		super(dataProvider, errorHandler);
		this.context = context;
		pd = new ProgressDialog(context);
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	public void updateSearchKey(String searchKey)
	{
		this.searchKey = searchKey;
		// The cast requires the constructor's provider to be a PublicationListDataProvider. Any
		// other provider fails here with a ClassCastException.
		PublicationListDataProvider publicationDataProvider = (PublicationListDataProvider) getDataProvider();
		publicationDataProvider.setSearchKey(searchKey);
		this.updateDataSet(pd);
	}

	@Override
	protected boolean onDataSetUpdate()
	{
		return true;
	}

	@Override
	protected void afterDataSetUpdate()
	{
	}

	@Override
	protected void beforeDataSetUpdate()
	{
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		try
		{
			Publication publication = getDataProvider().getItem(position);
			// A null convertView means a fresh row, so it is inflated and its holder is built
			// once. A recycled row reuses the holder from its tag.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.publication_list_item, null);

				holder = new Holder();

				holder.name = (TextView) convertView.findViewById(R.id.title);
				holder.stall = (TextView) convertView.findViewById(R.id.stall);

				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			// Cleared first, so a recycled row never keeps the previous publication's name when
			// this one has none.
			holder.name.setText("");
			if (!StringUtil.isEmpty(publication.getName()))
			{
				holder.name.setText(new RSpannableHighlightedString(publication.getName().trim(), searchKey));
			}
			String address = publication.getFormatedAddressString(

			context.getResources().getString(R.string.stall_main_address_template),
					context.getResources().getString(R.string.stall_secondary_address_template));
			holder.stall.setText(address);

			// alternate row backgrounds
			if (position % 2 == 0)
			{
				Drawable drawable = context.getResources().getDrawable(R.drawable.list_item_even);
				convertView.setBackgroundDrawable(drawable);
			}
			else
			{
				Drawable drawable = context.getResources().getDrawable(R.drawable.list_item_odd);
				convertView.setBackgroundDrawable(drawable);
			}
		}
		catch (Exception e)
		{
			// Any exception while binding, for example from the provider, is only logged. A list
			// view takes no null row: the row as far as it was bound, or an empty one.
			Log.e(TAG, e.toString());
			return convertView != null ? convertView : new View(context);
		}
		finally
		{
			// This runs even when binding failed, so paging still advances. For example, with 20
			// rows loaded, drawing position 19 triggers loadNewPage.
			if (position == getCount() - 1)
				loadNewPage();
		}
		return convertView;
	}
}
