/*
 * Generates the ORMLite table-config file for the Book entity when run on its own through main,
 * outside the app.
 */
package com.dalvenor.exhibition.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.dalvenor.exhibition.activities.showbook.Book;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
	private static final Class<?>[] classes = new Class[] {
	Book.class, 
	 };
	public static void main(String[] args) throws Exception {

		writeConfigFile("ormlite_config.txt", classes);
	}
}
