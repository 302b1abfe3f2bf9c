/*
 * Opens the app's SQLite catalogue through ORMLite, passing the superclass the file name, version
 * and a prebuilt table config resource, so DAOs need no annotation scanning at runtime. Table
 * creation runs only when SQLite finds an empty database, and an upgrade only makes sure the books
 * table exists.
 */
package com.dalvenor.exhibition.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of "database.db", the catalogue that SplashActivity copies from the assets. The
 * table config comes from R.raw.ormlite_config, which DatabaseConfigUtil writes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "database.db";
    /**
     * The bundled catalogue's user_version, so opening it runs neither onCreate nor onUpgrade.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        // null is the cursor factory, so SQLite's default is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Runs only when no catalogue was copied: the books table starts empty.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Book.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so the failure is rethrown unchecked and aborts
            // opening the database.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Existing rows are kept: createTableIfNotExists skips a books table that is already
        // there, so a version bump alone changes no schema.
        onCreate(database, connectionSource);
    }
}
