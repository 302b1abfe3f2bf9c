/*
 * Serves a growing, page-by-page list of books from the database for a search key and publication
 * id. It fetches PAGE_SIZE rows at a time as callers request positions past the loaded ones.
 * Changing the key or publication, or calling refreshData, discards the loaded list so the next
 * read restarts at offset 0. getCount reports only the books loaded so far, not the total.
 */
package com.dalvenor.exhibition.dataprovider;

import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.serviceprovider.BookDBServiceProvider;
import com.dalvenor.framework.components.dataprovider.IDataProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BookListDataProvider implements IDataProvider<Book> {
	private static BookListDataProvider instance;
	BookDBServiceProvider dbServiceProvider;

	List<Book> books = new ArrayList<Book>();
	long publicationId = 0;
	String searchKey = "";

	boolean needToUpdate = false;
	private static final int PAGE_SIZE = 10;
	/**
	 * Total number of matching rows, read from the database only when the first page loads;
	 * positions at or beyond it never trigger another load.
	 */
	int maxCount = 0;

	private BookListDataProvider() {
	}

	public static BookListDataProvider getInstance() {
		if (instance == null)
			instance = new BookListDataProvider();
		return instance;
	}

	@Override
	public int getCount() throws SQLException {
		return books.size();
	}

	@Override
	public Book getItem(int position) throws SQLException {
		return getBook(position, searchKey, publicationId);
	}

	@Override
	public boolean refreshData() throws Exception {
		boolean result = true;
		if (dbServiceProvider != null) {
			needToUpdate = true;
			getBook(0, searchKey, publicationId);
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
	
	public void setPublicationId(long publicationId){
		if(this.publicationId != publicationId){
			this.publicationId = publicationId;
			needToUpdate = true;
		}
	}

	/**
	 * Example: with maxCount 25 and 10 books loaded, position 10 loads rows 10 to 19 and returns
	 * the 11th book. Position 25 is not below maxCount, so nothing loads and null is returned.
	 */
	public synchronized Book getBook(int position, String searchKey, long publicationId)
			throws SQLException {
		if (searchKey == null)
			this.searchKey = "";
		if (needToUpdate) {
			books.clear();
			maxCount = 0;
		}
		// A changed key or publication id resets the list, and so does an empty key with nothing
		// loaded, so the first call without a search loads page one.
		if (!this.searchKey.equals(searchKey)
				|| (this.searchKey.equals("") && books.size() == 0)
				|| publicationId != this.publicationId) {
			books.clear();
			needToUpdate = true;
			if (searchKey == null)
				this.searchKey = "";
			else
				this.searchKey = searchKey;
			this.publicationId = publicationId;
		}
		if (position >= books.size() && position < maxCount) {
			needToUpdate = true;
		}
		if (needToUpdate == true) {
			List<Book> tmp = dbServiceProvider.getBook(searchKey, publicationId,
					books.size(), PAGE_SIZE);
			if (books.size() == 0)
				maxCount = dbServiceProvider.getCount(searchKey, publicationId);
			books.addAll(tmp);
		}
		needToUpdate = false;
		return position < books.size() ? books.get(position) : null;
	}

	public BookDBServiceProvider getDbServiceProvider() {
		return dbServiceProvider;
	}

	public void setDbServiceProvider(BookDBServiceProvider dbServiceProvider) {
		this.dbServiceProvider = dbServiceProvider;
	}

}
