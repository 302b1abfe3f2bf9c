/*
 * Shows one book's details, with its id taken from the long extra "book", plus an EAN-13 barcode
 * drawn from its ISBN. onCreate starts an AsyncTask that fetches the book behind a spinner, and
 * meanwhile binds the still-empty views. When the task delivers a Book, it is stored and the same
 * binding runs again to fill the views. The share button sends the title as plain text once the
 * book is present.
 */
package com.dalvenor.exhibition.activities.showbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dalvenor.exhibition.R;
import com.dalvenor.exhibition.dataprovider.BookDataProvider;
import com.dalvenor.utils.stringutils.StringUtil;

import java.util.EnumMap;
import java.util.Map;

public class ShowBookActivity extends Activity implements View.OnClickListener

{
	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	private static final String TAG = ShowBookActivity.class.getName();

	/**
	 * Null until the background load succeeds. Both readers below check it for null.
	 */
	private Book book;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showbook);
		long bookId = getIntent().getLongExtra("book", 0);
		findViewById(R.id.btn_share).setOnClickListener(this);
		loadBook(bookId);
		initializeComponents();

	}

	private void initializeComponents()
	{
		TextView tvTitle = ((TextView) findViewById(R.id.title));
		TextView tvTitle1 = ((TextView) findViewById(R.id.title_1));
		TextView tvWriter = ((TextView) findViewById(R.id.writer));
		TextView tvSubject = ((TextView) findViewById(R.id.subject));
		TextView tvISBN = ((TextView) findViewById(R.id.isbn));
		TextView tvPublication = ((TextView) findViewById(R.id.publisher));
		TextView tvAmount = ((TextView) findViewById(R.id.amount));
		TextView tvStall = ((TextView) findViewById(R.id.stall));

		// Every field is cleared before filling, so fields without data stay blank. This holds on
		// the first call with no book and on the call after loading.
		tvTitle.setText("");
		tvTitle1.setText("");
		tvWriter.setText("");
		tvSubject.setText("");
		tvISBN.setText("");
		tvPublication.setText("");
		tvAmount.setText("");
		tvStall.setText("");
		if (book != null)
		{
			if (!StringUtil.isEmpty(book.getTitle()))
			{
				tvTitle.setText(book.getTitle());
				tvTitle1.setText(book.getTitle());

			}
			if (!StringUtil.isEmpty(book.getWriter()))
				tvWriter.setText(book.getWriter());

			if (!StringUtil.isEmpty(book.getISBN()))
			{
				tvISBN.setText("ISBN " + book.getISBN());
			}

			if (!StringUtil.isEmpty(book.getPublisher()))
			{
				if (!StringUtil.isEmpty(book.getPublicationDate()))
				{
					// Publisher and publication date are joined with a hyphen only when both are
					// present.
					tvPublication.setText(book.getPublisher() + "-" + book.getPublicationDate());
				}
				else
				{
					tvPublication.setText(book.getPublisher());

				}

			}

			if (!StringUtil.isEmpty(book.getSubject()))
				tvSubject.setText(book.getSubject());
			if (!StringUtil.isEmpty(book.getAmount()))
			{
				// The comma flag groups digits by locale. For example, the amount string "125000"
				// shows as 125,000 followed by the currency name.
				String format = "%,d " + getResources().getString(R.string.currency_name);
				tvAmount.setText(String.format(format, Long.parseLong(book.getAmount())));
			}

			String address = book.getPublication().getFormatedAddressString(
					getResources().getString(R.string.stall_main_address_template),
					getResources().getString(R.string.stall_secondary_address_template));
			if (!StringUtil.isEmpty(address))
				tvStall.setText(address);

			try
			{

				String ISBN13 = book.getISBN();
				 // Hyphens and outer whitespace are removed, e.g. "0-306-40615-2" becomes
				 // "0306406152".
				 if (ISBN13 != null)
						 ISBN13 = ISBN13.replace("-", "").trim();

				 // A non-null result is encoded as an EAN-13 barcode into a 200 by 150 image. A
				 // null result leaves the barcode view untouched.
				 ISBN13 = Book.ISBN10to13(ISBN13);
				 if (ISBN13 != null) {

				int img_width = 200;
				int img_height = 150;
				Bitmap bitmap = encodeAsBitmap
                        (ISBN13, BarcodeFormat.EAN_13, img_width, img_height);

				ImageView iv = (ImageView) findViewById(R.id.activity_show_book_iv_barcode);
					iv.setImageBitmap(bitmap);
				 }
			}
			catch (WriterException e)
			{
				Log.e(TAG, e.toString());
			}
		}

	} 
 
	/**
	 * Returns null when contents is null or when the writer rejects it with an
	 * IllegalArgumentException. A WriterException goes to the caller.
	 */
	Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException
	{ 
		if (contents == null)
			return null;
		
		// Hints stay null for Latin-1 text, so the writer uses its defaults.
		Map<EncodeHintType, Object> hints = null;
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null)
		{
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try
		{
			result = writer.encode(contents, format, img_width, img_height, hints);
		}
		catch (IllegalArgumentException iae)
		{
			Log.e(TAG, iae.toString()); 
			return null;
		}
		// The matrix size is read back rather than reusing the requested size. Pixels fill row by
		// row, so with width 200, module (3, 2) lands at index 403.
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			int offset = y * width;
			for (int x = 0; x < width; x++)
			{
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private static String guessAppropriateEncoding(CharSequence contents)
	{
		// any character beyond Latin-1 requires UTF-8
		for (int i = 0; i < contents.length(); i++)
		{
			if (contents.charAt(i) > 0xFF)
			{
				return "UTF-8";
			}
		}
		// For example, "é" (0xE9) stays within Latin-1, so the result is null and no hint is
		// passed.
		return null;
	}

	@Override
	public void onClick(View v)
	{
		// Nothing is shared until a book has loaded.
		if (v.getId() == R.id.btn_share && book != null)
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, "" + book.getTitle());
			startActivity(Intent.createChooser(share, "Share Book"));
		}
	}

	private void loadBook(long bookId)
	{
		// The result type is Object so the background step can return either the Book or the
		// exception it caught.
		AsyncTask<Long, Void, Object> at = new AsyncTask<Long, Void, Object>()
		{
			ProgressDialog pd = null;

			@Override
			protected void onPreExecute()
			{
				pd = new ProgressDialog(ShowBookActivity.this);
				pd.setCancelable(false);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
			}

			@Override
			protected Object doInBackground(Long[] params)
			{

				try
				{
					// This runs off the UI thread. Any exception is logged and returned rather
					// than thrown, so onPostExecute can report it.
					return BookDataProvider.getInstance().getBook(params[0]);

				}
				catch (Exception e)
				{
					Log.i(TAG, e.toString());
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object o)
			{
				// Null and exception results show a toast. Only a Book updates the field and
				// rebinds the views, and the dialog is cancelled in every case.
				if (o == null || o instanceof Exception)
				{
					Toast.makeText(ShowBookActivity.this, "Error", Toast.LENGTH_SHORT).show();
				}
				else if (o instanceof Book)
				{
					book = (Book) o;
					initializeComponents();
				}
				pd.cancel();

			}
		};
		at.execute(bookId);
	}
}
