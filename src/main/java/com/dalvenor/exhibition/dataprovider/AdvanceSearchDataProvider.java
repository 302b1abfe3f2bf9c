/*
 * Configures a paged, cacheable book search on top of CacheableBaseDataProvider. The page size and
 * list service provider are set through static init before the single instance is created. Fetched
 * books are written to the local database marked as cached.
 */
package com.dalvenor.exhibition.dataprovider;

import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.serviceprovider.BookDBServiceProvider;
import com.dalvenor.framework.components.dataprovider.CacheableBaseDataProvider;
import com.dalvenor.framework.components.serviceprovider.IListServiceProvider;

import java.util.List;

public class AdvanceSearchDataProvider extends CacheableBaseDataProvider<Book> {
	
	static IListServiceProvider<Book> serviceProvider;
	static int pageSize = 10;
	static AdvanceSearchDataProvider instance;
	
	public static void init(int pageSize, IListServiceProvider<Book> serviceProvider){
		AdvanceSearchDataProvider.pageSize = pageSize;
		AdvanceSearchDataProvider.serviceProvider = serviceProvider;
	}
	
	public static AdvanceSearchDataProvider getInstance(){
		if(instance == null)
			instance = new AdvanceSearchDataProvider(pageSize, serviceProvider);
		return instance;
	}
	
	private AdvanceSearchDataProvider(int pageSize,
			IListServiceProvider<Book> serviceProvider) {
		super(pageSize, serviceProvider);
	}

	@Override
	protected void storeData(List<Book> dataList) {
		for(Book book: dataList){
			// Books already marked cached are left alone, and a book with id 0 is skipped and not
			// saved. Every other uncached book is flagged cached and written through updateBook.
			if(!book.isCashed()){
				if(book.getId() == 0)
					continue;
				book.setCashed(true);
				BookDBServiceProvider.getInstance().updateBook(book);
			}
		}
	}

	@Override
	protected List<Book> loadCachedData() {
		return null;
	}

}
