/*
 * Returns a single book, reading the local database first. It falls back to the web service when
 * the stored copy is missing or not marked cached, and a web result is flagged cached and saved
 * back. Both providers are injected through setters; when either is null, that source is skipped.
 */
package com.dalvenor.exhibition.dataprovider;

import android.util.Log;

import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.serviceprovider.BookDBServiceProvider;
import com.dalvenor.exhibition.serviceprovider.BookWebServiceProvider;

import java.sql.SQLException;

public class BookDataProvider{
	private static BookDataProvider instance;
	private static final String TAG = BookDataProvider.class.getName();
	BookDBServiceProvider dbServiceProvider;
	BookWebServiceProvider webServiceProvider;
	
	private BookDataProvider(){}
	
	public static BookDataProvider getInstance(){
		if(instance == null)
			instance = new BookDataProvider();
		return instance;
	}

	public void setDbServiceProvider(
			BookDBServiceProvider dbServiceProvider) {
		this.dbServiceProvider = dbServiceProvider;
	}

	public void setWebServiceProvider(
			BookWebServiceProvider webServiceProvider) {
		this.webServiceProvider = webServiceProvider;
	}
	
	public Book getBook(long id) throws Exception{
		Book book = null;
		if(dbServiceProvider != null){
			try{
				book = dbServiceProvider.getBook(id);
			}catch(SQLException e){
				Log.i(TAG, e.toString());
			}
		}
		
		// If the web call throws, the book from the database is returned as is, even when it is
		// null or uncached. A null web result fails at setCashed and ends the same way.
		if(book == null || !book.isCashed()){
			if(webServiceProvider != null){
				try {
					book = webServiceProvider.getBook(id);
					book.setCashed(true);
					if(dbServiceProvider != null){
						dbServiceProvider.updateBook(book);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}
		return book;
	}

}
