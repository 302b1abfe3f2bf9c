/*
 * Derives publications from the book table, since publishers have no table of their own. Counting
 * uses raw SQL on the helper's readable database. Paging uses an ORMLite query grouped by
 * publisher. Like the book provider, it is a singleton that needs init to supply a Context before
 * getInstance. A null name is treated as empty, which matches every non-null publisher.
 */
package com.dalvenor.exhibition.serviceprovider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.activities.showpublication.Publication;
import com.dalvenor.exhibition.db.DatabaseHelper;
import com.dalvenor.utils.stringutils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PublicationDBServiceProvider{
	DatabaseHelper dbHelper;
	static final String TAG = PublicationDBServiceProvider.class.getName();
	static PublicationDBServiceProvider instance;
	static Context context;

	public static PublicationDBServiceProvider getInstance() {
		if (instance == null)
			instance = new PublicationDBServiceProvider(context);
		return instance;
	}

	public static void init(Context context) {
		PublicationDBServiceProvider.context = context;
	}

	private PublicationDBServiceProvider(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	public int getCount(String name) throws SQLException{
		if(name==null){
			name="";
		}
		   
			Dao<Book, Long> bookDao =dbHelper.getDao(Book.class);
			QueryBuilder<Book, Long> bookQb = bookDao
					.queryBuilder();
			bookQb.distinct().selectColumns("publisher","mainHall","mainCorridor","mainStall","secondaryHall","secondaryStall");
			SelectArg arg = new SelectArg();
			bookQb.where().like("publisher",arg).and().isNotNull("publisher");
			bookQb.setCountOf(true);
			bookQb.prepare();
			arg.setValue("%"+name+"%");
			
			
			
			// Counts distinct non-null publishers. The LIKE filter is appended only when name is
			// not empty, and the value is bound through selectionArgs.
			String sql = "select count(distinct publisher) from books where publisher is not null";
			String[] selectionArgs = null;
			if(!StringUtil.isEmpty(name)){
				sql+=" and publisher like ?";
				selectionArgs = new String[] {"%"+name+"%"};
			}
			SQLiteDatabase db =dbHelper.getReadableDatabase();
			Cursor mCount= db.rawQuery(sql, selectionArgs);
			// An aggregate query always yields exactly one row, so moving to the first row is
			// enough to read the count.
			mCount.moveToFirst();
			int count= mCount.getInt(0);
			mCount.close();
			return count;

	}
	/**
	 * Returns one page of publications, one per distinct publisher whose name contains the given
	 * text, skipping offset and returning at most size.
	 */
	public List<Publication> getPublication(String name,int offset,int size) throws SQLException {
		if(name==null){
			name="";
		}
		Dao<Book, Long> bookDao =dbHelper.getDao(Book.class);
		QueryBuilder<Book, Long> bookQb = bookDao
				.queryBuilder();
		bookQb.distinct().selectColumns("publisher","mainHall","mainCorridor","mainStall","secondaryHall","secondaryStall");
		// ORMLite adds the id column to the selection, so distinct alone gives every book.
		bookQb.groupBy("publisher");
		bookQb.limit((long) size);
		bookQb.offset((long) offset);
		SelectArg arg = new SelectArg();
		// With an empty name, the pattern is "%%", so every non-null publisher passes the filter.
		bookQb.where().like("publisher",arg).and().isNotNull("publisher");
		PreparedQuery<Book> preparedQuery = bookQb.prepare();
		arg.setValue("%"+name+"%");
		List<Book> books=bookDao.query(preparedQuery);
		List<Publication> lt=new ArrayList<Publication>();
		// Each grouped row becomes the Publication its Book reports, carrying the publisher and
		// location columns selected above.
		for(Book b : books){
			lt.add(b.getPublication());
		}
		return lt;
		
	}
	
	
}
