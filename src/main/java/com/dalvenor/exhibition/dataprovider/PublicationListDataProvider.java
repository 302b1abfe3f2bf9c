/*
 * Serves a page-by-page list of publications from the database for a search key. It loads
 * PAGE_SIZE rows at a time into an in-memory list as callers reach positions beyond it. A new key
 * or refreshData empties the list, so loading restarts at offset 0. getCount returns only the
 * number of publications loaded so far.
 */
package com.dalvenor.exhibition.dataprovider;

import com.dalvenor.exhibition.activities.showpublication.Publication;
import com.dalvenor.exhibition.serviceprovider.PublicationDBServiceProvider;
import com.dalvenor.framework.components.dataprovider.IDataProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PublicationListDataProvider implements IDataProvider<Publication> {
	private static PublicationListDataProvider instance;
	PublicationDBServiceProvider dbServiceProvider;

	List<Publication> publications = new ArrayList<Publication>();
	String searchKey = "";
	boolean needToUpdate = false;
	private static final int PAGE_SIZE = 10;

	private PublicationListDataProvider() {
	}

	public static PublicationListDataProvider getInstance() {
		if (instance == null)
			instance = new PublicationListDataProvider();
		return instance;
	}

	@Override
	public int getCount() throws SQLException {
		return publications.size();
	}

	@Override
	public Publication getItem(int position) throws SQLException {
		return getPublication(position, searchKey);
	}

	@Override
	public boolean refreshData() throws Exception {
		boolean result = true;
		if (dbServiceProvider != null) {
			needToUpdate = true;
			getPublication(0, searchKey);
		} else {
			result = false;
		}
		return result;
	}

	public void setSearchKey(String searchKey) {
		if (!this.searchKey.equals(searchKey)) {
			this.searchKey = searchKey;
			needToUpdate = true;
		}
	}

	public synchronized Publication getPublication(int position, String searchKey)
			throws SQLException {
		if (searchKey == null)
			this.searchKey = "";
		if (needToUpdate) {
			publications.clear();
		}
		if (!this.searchKey.equals(searchKey)
				|| (this.searchKey.equals("") && publications.size() == 0)) {
			publications.clear();
			needToUpdate = true;
			if (searchKey == null)
				this.searchKey = "";
			else
				this.searchKey = searchKey;
		}
		// No total count is kept, so any position at or past the loaded size queries the next
		// page, even after the rows have run out. Example: with 10 loaded, position 10 fetches
		// offset 10; if 3 rows come back, the 11th publication is returned. Position 13 then
		// queries offset 13, gets no rows and returns null.
		if (position >= publications.size()) {
			needToUpdate = true;
		}
		if (needToUpdate == true) {
			List<Publication> tmp = dbServiceProvider.getPublication(searchKey,
					publications.size(), PAGE_SIZE);
			publications.addAll(tmp);
		}
		needToUpdate = false;
		return position < publications.size() ? publications.get(position) : null;
	}

	public PublicationDBServiceProvider getDbServiceProvider() {
		return dbServiceProvider;
	}

	public void setDbServiceProvider(PublicationDBServiceProvider dbServiceProvider) {
		this.dbServiceProvider = dbServiceProvider;
	}

}
