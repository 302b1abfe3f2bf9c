/*
 * Reads and writes Book rows in the local database through ORMLite. The class is a lazily created
 * singleton, so init must store a Context before the first getInstance call. getCount and getBook
 * share the same filter rules, so a pager can ask for the total and then fetch pages that match
 * it. The filters are an optional publication id and an optional keyword matched against title,
 * subject and writer.
 */
package com.dalvenor.exhibition.serviceprovider;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class BookDBServiceProvider{
	DatabaseHelper dbHelper;
	static final String TAG = BookDBServiceProvider.class.getName();
	static BookDBServiceProvider instance;
	static Context context;

	/**
	 * The instance is built from the Context saved by init; if init has not run yet, the helper
	 * gets a null Context.
	 */
	public static BookDBServiceProvider getInstance() {
		if (instance == null)
			instance = new BookDBServiceProvider(context);
		return instance;
	}

	public static void init(Context context) {
		BookDBServiceProvider.context = context;
	}

	private BookDBServiceProvider(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	/**
	 * With no keyword and a publicationId of 0, this counts every book; otherwise it counts the
	 * rows the filter matches.
	 */
	public int getCount(String searchKey,long publicationId) throws SQLException{
		if (searchKey != null && !"".equals(searchKey) || publicationId != 0) {
			Dao<Book, Long> bookDao =dbHelper.getDao(Book.class);
			QueryBuilder<Book, Long> queryBuilder = bookDao
					.queryBuilder();
			Where<Book, Long> where = queryBuilder.where();
			SelectArg name = new SelectArg();
			SelectArg subject = new SelectArg();
			SelectArg writer = new SelectArg();
			SelectArg pubIdSelectArg = new SelectArg();
			// Both filters combine as publication AND (title OR subject OR writer); the other
			// branches apply only one of the two.
			if (publicationId != 0 && searchKey != null && !"".equals(searchKey)) {
				where.and(where.eq("publication_id", pubIdSelectArg),
						where.like("title", name).or().like("subject", subject)
								.or().like("writer", writer));
			} else if (publicationId != 0) {
				where.eq("publication_id", pubIdSelectArg);
			} else if (searchKey != null && !"".equals(searchKey)) {
				where.like("title", name).or().like("subject", subject).or()
						.like("writer", writer);
			} 
			// The count query uses DISTINCT so that it matches the distinct rows getBook returns.
			queryBuilder.setCountOf(true);
			queryBuilder.distinct();
			PreparedQuery<Book> preparedQuery = queryBuilder.prepare();
			// SelectArg values are read when the query runs, so setting them after prepare still
			// works. A key such as "sea" becomes "%sea%", a substring match. Arguments that the
			// chosen branch never placed in the query are simply ignored.
			name.setValue("%" + searchKey + "%");
			subject.setValue("%" + searchKey + "%");
			writer.setValue("%" + searchKey + "%");
			pubIdSelectArg.setValue(publicationId);
			// countOf returns a long, which is narrowed to int here.
			return (int) bookDao.countOf(preparedQuery);
		} else {
			Dao<Book, Long> bookDao = dbHelper.getDao(Book.class);
			return (int) bookDao.countOf();
		}
	}
	/**
	 * Returns one page of at most size books, skipping the first offset rows, using the same
	 * filter branches as getCount.
	 */
	public List<Book> getBook(String searchKey,long publicationId,int offset,int size) throws SQLException {
		Dao<Book, Long> bookDao =dbHelper.getDao(Book.class);
		QueryBuilder<Book, Long> queryBuilder = bookDao
				.queryBuilder();
		SelectArg name = new SelectArg();
		SelectArg subject = new SelectArg();
		SelectArg writer = new SelectArg();
		SelectArg pubIdSelectArg = new SelectArg();
		if (publicationId != 0 && searchKey != null && !"".equals(searchKey)) {
			Where<Book, Long> where = queryBuilder.where();
			where.and(where.eq("publication_id", pubIdSelectArg),
					where.like("title", name).or().like("subject", subject)
							.or().like("writer", writer));
		} else if (publicationId != 0) {
			queryBuilder.where().eq("publication_id", pubIdSelectArg);
		} else if (searchKey != null && !"".equals(searchKey)) {
			queryBuilder.where().like("title", name).or().like("subject", subject).or()
					.like("writer", writer);
		} 
		// Without a where clause, this returns a page of all books.
		queryBuilder.distinct();
		queryBuilder.limit((long) size);
		queryBuilder.offset((long) offset);
		PreparedQuery<Book> preparedQuery = queryBuilder.prepare();
		name.setValue("%" + searchKey + "%");
		subject.setValue("%" + searchKey + "%");
		writer.setValue("%" + searchKey + "%");
		pubIdSelectArg.setValue(publicationId);
		return bookDao.query(preparedQuery);
		
	}

	/**
	 * Looks up a book by its primary key through the DAO.
	 */
	public Book getBook(long id) throws SQLException {
		Dao<Book, Long> bookDao = dbHelper.getDao(Book.class);
		Book book = bookDao.queryForId(id);
		return book;
	}
	
	/**
	 * Inserts the book or updates it by id. It returns false when neither happened or when a
	 * SQLException was logged, so failures never throw to the caller.
	 */
	public boolean updateBook(Book book){
		boolean result = false;
		try {
			Dao<Book, Long> bookDao = dbHelper.getDao(Book.class);
			Dao.CreateOrUpdateStatus status = bookDao.createOrUpdate(book);
			if(status.isCreated()||status.isUpdated()){
				result = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.toString());
		}
		return result;
	}
}
