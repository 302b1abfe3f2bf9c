/*
 * Fetches books from a remote HTTP service that returns JSON, and registers the device with that
 * service. Every request is a GET to SERVICE_URL; the type parameter selects the operation: 1 for
 * one book, 2 for a search, 4 for registration. Gson parses each response into the private
 * JsonBook or JsonRegister class. JsonBook then maps its fields into a Book. devId is 0 until
 * register succeeds, and it is sent along with every book request. The list paging entry point,
 * getData, searches using whatever params were last set.
 */
package com.dalvenor.exhibition.serviceprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvenor.exhibition.activities.advancesearch.AdvanceSearchParams;
import com.dalvenor.exhibition.activities.showbook.Book;
import com.dalvenor.exhibition.generalconfig.SharedPreferencesManager;
import com.dalvenor.framework.components.serviceprovider.IListServiceProvider;
import com.dalvenor.utils.stringutils.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BookWebServiceProvider implements IListServiceProvider<Book> {

	static final String TAG = BookWebServiceProvider.class.getName();
	/**
	 * Default search parameters: every text field is empty and the language is 0, which leaves
	 * lang blank in the URL.
	 */
	AdvanceSearchParams params = new AdvanceSearchParams("", "", "", "", "", 0);
	/**
	 * The service URL can be overridden with a system property; otherwise the built-in default is
	 * used.
	 */
	String SERVICE_URL = System.getProperty("bookfair.service.url", "http://203.0.113.10/bookfair/handler.ashx");
	
	int devId=0;
	private BookWebServiceProvider() {
	}

	static BookWebServiceProvider instance;

	/**
	 * Creates the singleton lazily on first use.
	 */
	public static BookWebServiceProvider getInstance() {
		if (instance == null)
			instance = new BookWebServiceProvider();
		return instance;
	}

	@Override
	public int getCount() throws Exception {
		// Always reports 0; the total is never fetched from the service.
		return 0;
	}

	@Override
	public List<Book> getData(int offset, int size, Book lastItem)
			throws Exception {
		// Pages through the current params; lastItem is not used.
		return doSearch(params, offset, size);
	}

	/**
	 * Gson fills these fields by name, so each field name must match its JSON key exactly.
	 */
	private class JsonBook {
		long id;
        String Title;
        long Price;
        String epub;
        String epub_nam;
        String salon1;
        String salon2;
        String gorfeh1;
        String gorfeh2;
        String eAuthor;
        String IssueDate;
        String rahro1;
        String esubject;
        String Isbn;
        int lang;
        
        /**
         * When epub is empty, the publication falls back to epub_nam. A Price of 0 becomes an
         * empty string, while 1500 becomes "1500".
         */
        public Book toBook() {
        	String publication=epub;
        	if(StringUtil.isEmpty(publication)){
        		publication=epub_nam;
        	}
        	String price="";
        	if(Price!=0){
        		price=String.valueOf(Price);
        	}
			Book book = new Book(Title, publication, salon1, rahro1, gorfeh1, salon2, gorfeh2, IssueDate, Isbn, eAuthor, price, esubject, false);
            book.setId(id);
            return book;
		}
	}

	/**
	 * Requests one book by id and returns the first element of the JSON array; an empty array
	 * makes get(0) throw.
	 */
	public Book getBook(long id) throws Exception {
		StringBuilder url = new StringBuilder();
		url.append(SERVICE_URL);
		url.append("?type=1");
		url.append("&id="+id);
		url.append("&devid="+devId);
		String res = getJsonResponse(url.toString());
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		List<JsonBook> temp = gson.fromJson(res, new TypeToken<List<JsonBook>>() {
		}.getType());
		return temp.get(0).toBook();
	}
	
	/**
	 * Runs a paged search. The text parameters are URL-encoded, and lang is filled in only when it
	 * is nonzero, so a language of 0 sends "&lang=".
	 */
	public List<Book> doSearch(AdvanceSearchParams params,int offset,int size)
			throws IOException {
		StringBuilder url = new StringBuilder();
		url.append(SERVICE_URL);

		url.append("?type=2");
		url.append("&devid="+devId);
		url.append("&offset="+offset);
		url.append("&size="+size);
		url.append("&isbn="+encodeParam(params.getIsbn()));
		url.append("&title="+encodeParam(params.getTitle()));
		url.append("&subject="+encodeParam(params.getSubject()));
		url.append("&writer="+encodeParam(params.getWriter()));
		url.append("&publisher="+encodeParam(params.getPublisher()));
		url.append("&lang=");
		if (params.getLanguage() != 0) {
			url.append(params.getLanguage());
		}
		String res = getJsonResponse(url.toString());
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		List<JsonBook> temp = gson.fromJson(res, new TypeToken<List<JsonBook>>() {
		}.getType());
		List<Book> books=new ArrayList<Book>();
		for(JsonBook book: temp){
			books.add(book.toBook());
		}
		return books;
	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding, so a null field is
	 * sent as that word.
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Uses a fresh client for each call and returns the body as UTF-8 text without checking the
	 * HTTP status code.
	 */
	private String getJsonResponse(String url) throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = client.execute(httpGet);
		String res = EntityUtils.toString(response.getEntity(),"UTF-8");
		return res;
	}

	private class JsonRegister{
		int devId;

		public int getDevId() {
			return devId;
		}

		public void setDevId(int devId) {
			this.devId = devId;
		}
	}
	/**
	 * Returns the device id, taken from the preferences file when it is already stored. Otherwise
	 * it registers with the service and saves the returned id. Any exception is logged and 0 is
	 * returned, which leaves devId unchanged.
	 */
	public int register(Context context){
		try {
			
			 SharedPreferences sp = SharedPreferencesManager.getSharedPreferences(
	                    context, SharedPreferencesManager.SHARE_CONFIG);
			 int id = sp.getInt("name_reg_id", 0);
			 if (id != 0){
				 devId = id;
			 }
			 else{
			        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			        // The name sent is the telephony device id, followed by "-" and Build.DEVICE.
			        String name= tel.getDeviceId(); 
			        name+="-";
			        name+=Build.DEVICE;

			        StringBuilder url = new StringBuilder();
			        url.append(SERVICE_URL);
			        url.append("?type=4");
			        url.append("&devname="+encodeParam(name));
					String res = getJsonResponse(url.toString());
			        GsonBuilder gsonBuilder = new GsonBuilder();
			        Gson gson = gsonBuilder.create();
			        JsonRegister jr = gson.fromJson(res,JsonRegister.class);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("name_reg_id", jr.getDevId());
					// The id is committed before devId is set, so the next call reads it from
					// preferences and skips the network.
					editor.commit();
					devId = jr.getDevId();
			 }
			 return devId;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return 0;
		}
		
	}

	public AdvanceSearchParams getParams() {
		return params;
	}

	public void setParams(AdvanceSearchParams params) {
		this.params = params;
	}

}
