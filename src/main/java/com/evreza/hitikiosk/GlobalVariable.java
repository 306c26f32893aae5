/*
 * Holds one ordered photo pick as three parallel lists and stores it in a single SharedPreferences
 * file as a JSON array of {id, path, copies} objects. The current pick is kept under KEY_PHOTOS,
 * and each cart row's pick under KEY_PHOTOS_<rowId>. add and remove change all three lists
 * together. Restoring replaces the in-memory pick, and saving overwrites the stored copy for that
 * key.
 */
package com.evreza.hitikiosk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The photos picked for printing: for each one its MediaStore id, its file path and its copies.
 * The three lists stay index-aligned. The pick is saved in SharedPreferences, either as the
 * current pick or per shopping-cart row.
 */
public class GlobalVariable
{
	static final String PREF_NAME = "PREF_GLOBAL_VARIABLE";
	private static final String KEY_PHOTOS = "KEY_PHOTOS";

	public ArrayList<Long> m_imageIds = new ArrayList<Long>();
	public ArrayList<String> m_imagePaths = new ArrayList<String>();
	public ArrayList<Integer> m_copies = new ArrayList<Integer>();

	private Context m_Context = null;

	public GlobalVariable( Context context )
	{
		m_Context = context;
	}

	/**
	 * For example, rowId 7 gives "KEY_PHOTOS_7", so each cart row has its own entry beside the
	 * current pick.
	 */
	static String keyForShoppingCart( long rowId )
	{
		return KEY_PHOTOS + "_" + rowId;
	}

	private SharedPreferences getPref()
	{
		return m_Context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE );
	}

	public void add( long imageId, String imagePath, int copies )
	{
		m_imageIds.add( imageId );
		m_imagePaths.add( imagePath );
		m_copies.add( copies );
	}

	/**
	 * Because index is an int, each list uses ArrayList.remove(int), which removes by position
	 * rather than by value, even on the Long and Integer lists.
	 */
	public void remove( int index )
	{
		m_imageIds.remove( index );
		m_imagePaths.remove( index );
		m_copies.remove( index );
	}

	/** Forgets the current pick, in memory and saved. Picks saved for cart rows stay. */
	public void ClearGlobalVariable()
	{
		m_imageIds.clear();
		m_imagePaths.clear();
		m_copies.clear();
		// commit writes synchronously, so the key is gone before this method returns.
		getPref().edit().remove( KEY_PHOTOS ).commit();
	}

	public void SaveGlobalVariable()
	{
		save( KEY_PHOTOS );
	}

	public void RestoreGlobalVariable()
	{
		restore( KEY_PHOTOS );
	}

	public void SaveGlobalVariableForShoppingCart( long rowId )
	{
		save( keyForShoppingCart( rowId ) );
	}

	public void RestoreGlobalVariableForShoppingCart( long rowId )
	{
		restore( keyForShoppingCart( rowId ) );
	}

	private void save( String key )
	{
		JSONArray photos = new JSONArray();
		try
		{
			for( int i = 0; i < m_imageIds.size(); i++ )
			{
				JSONObject photo = new JSONObject();
				photo.put( "id", m_imageIds.get( i ) );
				photo.put( "path", m_imagePaths.get( i ) );
				photo.put( "copies", m_copies.get( i ) );
				photos.put( photo );
			}
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
		// An empty pick is stored as "[]", which restores as an empty pick. A missing key is
		// handled separately in restore.
		getPref().edit().putString( key, photos.toString() ).commit();
	}

	private void restore( String key )
	{
		// The lists are cleared first, so a key that was never saved gives an empty pick rather
		// than leaving the previous one.
		m_imageIds.clear();
		m_imagePaths.clear();
		m_copies.clear();

		String strPhotos = getPref().getString( key, null );
		if( strPhotos == null )
			return;

		try
		{
			JSONArray photos = new JSONArray( strPhotos );
			for( int i = 0; i < photos.length(); i++ )
			{
				JSONObject photo = photos.getJSONObject( i );
				// getLong and getInt throw when "id" or "copies" is missing. A missing "path" is
				// added as null.
				add( photo.getLong( "id" ), photo.optString( "path", null ), photo.getInt( "copies" ) );
			}
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
	}
}
