/*
 * Backs a content provider with one in-memory SQLite images table, so tests can insert rows and
 * app queries read them back. Queries and inserts go straight to that table whatever the URI;
 * getType, delete and update change nothing.
 */
package com.evreza.hitikiosk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** MediaStore's images table for tests, registered for the authority "media". */
public class MediaTestProvider extends ContentProvider
{
	private SQLiteDatabase m_Db;

	@Override
	public boolean onCreate()
	{
		// A null path gives an in-memory database, empty each time the provider is created.
		m_Db = SQLiteDatabase.create( null );
		m_Db.execSQL( "CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_display_name TEXT, _data TEXT, date_added INTEGER)" );
		return true;
	}

	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] args, String order )
	{
		// The URI is ignored, and grouping and having are not used.
		return m_Db.query( "images", projection, selection, args, null, null, order );
	}

	@Override
	public Uri insert( Uri uri, ContentValues values )
	{
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert gives a URI ending in
		// -1.
		return ContentUris.withAppendedId( uri, m_Db.insert( "images", null, values ) );
	}

	@Override
	public String getType( Uri uri ) { return null; }

	@Override
	public int delete( Uri uri, String s, String[] a ) { return 0; }

	@Override
	public int update( Uri uri, ContentValues v, String s, String[] a ) { return 0; }
}
