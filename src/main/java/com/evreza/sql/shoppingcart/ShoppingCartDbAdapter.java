/*
 * Wraps one SQLite table of cart orders behind insert, update, delete and a newest-first query.
 * Every public method goes through getDb, which opens the writable database on demand. Callers
 * open an adapter, use it and close it, and a Cursor from queryMyDb must be read before close.
 */
package com.evreza.sql.shoppingcart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The shopping cart table. The database opens on first use and close() closes it; the adapter can
 * be used again after close().
 */
public class ShoppingCartDbAdapter
{
	private static final String DATABASE_NAME = "shoppingcart.db";
	private static final int DATABASE_VERSION = 1;
	static final String TABLE_NAME = "shoppingcart";
	/** createdDate is stored in this form: it sorts as text, and new Date(String) parses it. */
	static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	private final DatabaseHelper m_DatabaseHelper;
	private SQLiteDatabase m_Db = null;

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper( Context context )
		{
			super( context, DATABASE_NAME, null, DATABASE_VERSION );
		}

		@Override
		public void onCreate( SQLiteDatabase db )
		{
			// AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again, so a new
			// order does not take over an old temp<rowId> folder name.
			db.execSQL( "CREATE TABLE " + TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, size TEXT, source TEXT, "
					+ "displayMode TEXT, texture TEXT, isWhiteBorder INTEGER, number INTEGER, "
					+ "total INTEGER, createdDate TEXT)" );
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
		{
		}
	}

	public ShoppingCartDbAdapter( Context context )
	{
		// Passing the application context keeps the helper from holding an activity.
		m_DatabaseHelper = new DatabaseHelper( context.getApplicationContext() );
	}

	SQLiteDatabase getDb()
	{
		// Reopens when close() has cleared m_Db or the database was closed elsewhere, which is how
		// the adapter works again after close().
		if( m_Db == null || !m_Db.isOpen() )
			m_Db = m_DatabaseHelper.getWritableDatabase();
		return m_Db;
	}

	public void close()
	{
		m_DatabaseHelper.close();
		m_Db = null;
	}

	/** Every row, newest first. */
	public Cursor queryMyDb()
	{
		// _id breaks ties between rows created in the same second, the finest step DATE_FORMAT
		// records.
		return getDb().query( TABLE_NAME, null, null, null, null, null, "createdDate DESC, _id DESC" );
	}

	/** Adds an order created now and returns its row id, or -1 on failure. */
	public long insertMyDb( String type, String size, String source, String displayMode, String texture,
							int isWhiteBorder, int number, int total )
	{
		ContentValues values = toValues( type, size, source, displayMode, texture, isWhiteBorder, number, total );
		// createdDate is set only here; toValues leaves it out, so updateMyDb keeps the creation
		// time that the deadline is counted from.
		values.put( "createdDate", new SimpleDateFormat( DATE_FORMAT, Locale.US ).format( new Date() ) );
		return getDb().insert( TABLE_NAME, null, values );
	}

	public boolean updateMyDb( long rowId, String type, String size, String source, String displayMode, String texture,
							   int isWhiteBorder, int number, int total )
	{
		ContentValues values = toValues( type, size, source, displayMode, texture, isWhiteBorder, number, total );
		// Returns true only when a row with that id was changed; an unknown id gives false.
		return getDb().update( TABLE_NAME, values, "_id = ?", new String[] { String.valueOf( rowId ) } ) > 0;
	}

	public boolean deleteMyDb( long rowId )
	{
		return getDb().delete( TABLE_NAME, "_id = ?", new String[] { String.valueOf( rowId ) } ) > 0;
	}

	private ContentValues toValues( String type, String size, String source, String displayMode, String texture,
									int isWhiteBorder, int number, int total )
	{
		ContentValues values = new ContentValues();
		values.put( "type", type );
		values.put( "size", size );
		values.put( "source", source );
		values.put( "displayMode", displayMode );
		values.put( "texture", texture );
		values.put( "isWhiteBorder", isWhiteBorder );
		values.put( "number", number );
		values.put( "total", total );
		return values;
	}
}
