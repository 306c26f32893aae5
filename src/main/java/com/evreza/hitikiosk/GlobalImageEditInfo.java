package com.evreza.hitikiosk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Per-photo edit state of the current order: each photo's source path and whether it was edited.
 * Saved per shopping-cart row, so the cart can show the right thumbnail and reopen the order.
 */
public class GlobalImageEditInfo
{
	private static final String PREF_NAME = "PREF_IMAGE_EDIT_INFO";
	private static final String KEY_EDIT_INFO = "KEY_EDIT_INFO";

	private ArrayList<String> m_ImagePath = new ArrayList<String>();
	private ArrayList<Boolean> m_IsEdited = new ArrayList<Boolean>();

	private Context m_Context = null;

	public GlobalImageEditInfo( Context context )
	{
		m_Context = context;
	}

	private SharedPreferences getPref()
	{
		return m_Context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE );
	}

	private static String keyForShoppingCart( long rowId )
	{
		return KEY_EDIT_INFO + "_" + rowId;
	}

	/** Empties the edit state in memory. */
	public void initEditInfo()
	{
		m_ImagePath.clear();
		m_IsEdited.clear();
	}

	/** Empties the edit state in memory and the saved current one; cart rows keep theirs. */
	public void clearAll()
	{
		initEditInfo();
		getPref().edit().remove( KEY_EDIT_INFO ).commit();
	}

	public void addImage( String imagePath, boolean isEdited )
	{
		m_ImagePath.add( imagePath );
		m_IsEdited.add( isEdited );
	}

	public boolean getIsEdited( int index )
	{
		return index >= 0 && index < m_IsEdited.size() && m_IsEdited.get( index );
	}

	public ArrayList<String> getImagePath()
	{
		return m_ImagePath;
	}

	public void saveForShoppingCart( long rowId )
	{
		JSONArray images = new JSONArray();
		try
		{
			for( int i = 0; i < m_ImagePath.size(); i++ )
			{
				JSONObject image = new JSONObject();
				image.put( "path", m_ImagePath.get( i ) );
				image.put( "edited", m_IsEdited.get( i ) );
				images.put( image );
			}
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
		getPref().edit().putString( keyForShoppingCart( rowId ), images.toString() ).commit();
	}

	public void restoreForShoppingCart( long rowId )
	{
		initEditInfo();
		String strImages = getPref().getString( keyForShoppingCart( rowId ), null );
		if( strImages == null )
			return;

		try
		{
			JSONArray images = new JSONArray( strImages );
			for( int i = 0; i < images.length(); i++ )
			{
				JSONObject image = images.getJSONObject( i );
				addImage( image.getString( "path" ), image.optBoolean( "edited", false ) );
			}
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
	}

	public void clearEditInfoForShoppingCart( long rowId )
	{
		getPref().edit().remove( keyForShoppingCart( rowId ) ).commit();
	}

	/** Forgets the photos picked for that cart row (see GlobalVariable). */
	public void ClearGlobalVariableForShoppingCart( long rowId )
	{
		m_Context.getSharedPreferences( GlobalVariable.PREF_NAME, Context.MODE_PRIVATE ).edit()
				.remove( GlobalVariable.keyForShoppingCart( rowId ) ).commit();
	}
}
