/*
 * Shows a splash layout while a background task does the startup work. On a fresh install it
 * copies the bundled database out of the assets, then checks that the database opens and wires the
 * singleton data providers to their database and web service providers. The copy runs before the
 * providers are set up, and both run in that order on the task's worker thread. When the task
 * ends, onPostExecute opens MainActivity and finishes the splash. A "firstRun" flag in the shared
 * config preferences is written as false after a completed copy.
 */
package com.dalvenor.exhibition.activities.splash;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.j256.ormlite.dao.Dao;
import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.activities.mainactivity.MainActivity;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.dataprovider.AdvanceSearchDataProvider;
import com.dalvenor.exhibition.dataprovider.BookDataProvider;
import com.dalvenor.exhibition.dataprovider.BookListDataProvider;
import com.dalvenor.exhibition.dataprovider.PublicationListDataProvider;
import com.dalvenor.exhibition.db.GeneralDao;
import com.dalvenor.exhibition.generalconfig.SharedPreferencesManager;
import com.dalvenor.exhibition.serviceprovider.BookDBServiceProvider;
import com.dalvenor.exhibition.serviceprovider.BookWebServiceProvider;
import com.dalvenor.exhibition.serviceprovider.PublicationDBServiceProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends Activity {
	/**
	 * Built from Class.toString, so the tag includes the "class " prefix before the full name.
	 */
	private static String TAG = SplashActivity.class.toString(); 
    private boolean firstRun = true;
    // Splash screen timer
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		SharedPreferences sharePrefs = SharedPreferencesManager
				.getSharedPreferences(this, SharedPreferencesManager.SHARE_CONFIG);
		// Defaults to true when the preference has never been written.
		firstRun = sharePrefs.getBoolean("firstRun", true);
		// The copy, the database check and the provider setup run off the UI thread; onCreate
		// returns at once and the layout stays on screen until the task finishes.
		new SplashAsyncTask().execute();
		
	}
	
	private class SplashAsyncTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
		
			copyDataBase();
			initializeProviders();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so starting the next activity here is allowed;
			// finish() removes the splash so Back from MainActivity does not return to it.
			Intent mainIntent = new Intent(SplashActivity.this,MainActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
		}
		
		
		
		
	}
	
	/**
	 * Each database service provider's init receives the application context before getInstance is
	 * called on it. AdvanceSearchDataProvider.init must come before its getInstance, because
	 * getInstance captures pageSize and serviceProvider only when it first creates the instance.
	 * Here the page size is 20 and the results come from the web service provider.
	 */
	private void initializeProviders(){
		BookDBServiceProvider.init(getApplicationContext());
		BookDBServiceProvider dbServiceProvider = BookDBServiceProvider.getInstance();
		BookListDataProvider.getInstance().setDbServiceProvider(dbServiceProvider);
		BookDataProvider.getInstance().setDbServiceProvider(dbServiceProvider);
		BookDataProvider.getInstance().setWebServiceProvider(BookWebServiceProvider.getInstance());
		AdvanceSearchDataProvider.init(20, BookWebServiceProvider.getInstance());
		AdvanceSearchDataProvider.getInstance();
		
		PublicationDBServiceProvider.init(getApplicationContext());
		PublicationListDataProvider.getInstance().setDbServiceProvider(PublicationDBServiceProvider.getInstance());

	}
	private void copyDataBase() {

		Log.i(TAG ,  "New database is being copied to device!");
		byte[] buffer = new byte[1024];
		OutputStream myOutput = null;
		int length;
		InputStream myInput = null;
		try {
			// Resolves the path in the app's private databases directory; the copy runs only when
			// no file exists there, so an existing database is not overwritten.
			File f = new ContextWrapper(getApplicationContext()).getDatabasePath("database.db");
			if(!f.exists())
	        {		   
			      //Open your local db as the input stream
			      myInput = getApplicationContext().getAssets().open("db/database.db");
			      // transfer bytes from the inputfile to the
			      // outputfile
			      f.getParentFile().mkdirs();
			      myOutput = new FileOutputStream(f, false);
			      // read returns -1 at end of stream, which ends the loop; each write uses only
			      // the bytes actually read into the 1024-byte buffer.
			      while ((length = myInput.read(buffer)) > 0) {
			         myOutput.write(buffer, 0, length);
			      }
	
			      // Close the streams
			      myOutput.close();
			      myOutput.flush();
			      myInput.close();
			      // place key into sharedprefs, we are now no longer the first
			      	// run
					this.firstRun = false;
					// The flag is written only after a full copy; a launch where the copy fails
					// leaves the stored value unchanged.
					SharedPreferences sharePrefs = SharedPreferencesManager
							.getSharedPreferences(this,SharedPreferencesManager.SHARE_CONFIG);
					SharedPreferences.Editor editor = sharePrefs.edit();
					editor.putBoolean("firstRun",
							firstRun);
					editor.commit();   
					Log.i(TAG , "New database has been copied to device!");
					
	        }
			// Opens the database and runs one query to check it loads. The sleep keeps the
			// splash visible. Failures here are only logged and keep the file.
			try{
				GeneralDao.init(getApplicationContext());
				
				Dao<Book, Long> dao;
				dao = GeneralDao.getDbHelper()
						.getDao(Book.class);
				
				dao.queryForId(1L);
				Thread.sleep(SPLASH_DISPLAY_LENGTH);
			}catch(Exception e){
				Log.e(TAG, e.toString());
			}
		} catch (Exception e) {
			// A failure during the copy closes both streams and deletes the partial file, so the
			// next launch copies again from assets.
			try {
				if (myOutput != null)
					myOutput.close();
				if (myInput != null)
					myInput.close();
			} catch (IOException closeFailure) {
				Log.e(TAG, closeFailure.toString());
			}
			File f  = new ContextWrapper(getApplicationContext()).getDatabasePath("database.db");
			if(f.exists())
				f.delete();
			Log.e(TAG, e.toString());
		}
		
	}

}
