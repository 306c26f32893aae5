package com.evreza.sql.shoppingcart;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The cart's rows as maps for the list: "_id" a Long, "isWhiteBorder", "number" and "total"
 * Integers, the other columns Strings. The oldest row comes last.
 */
public class ShoppingCartItem
{
	private Context m_Context = null;

	public ShoppingCartItem( Context context )
	{
		m_Context = context;
	}

	public ArrayList<HashMap<String, Object>> getItem()
	{
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		ShoppingCartDbAdapter dbAdapter = new ShoppingCartDbAdapter( m_Context );
		Cursor c = dbAdapter.queryMyDb();
		while( c.moveToNext() )
		{
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put( "_id", c.getLong( c.getColumnIndexOrThrow( "_id" ) ) );
			for( String column : new String[] { "type", "size", "source", "displayMode", "texture", "createdDate" } )
				item.put( column, c.getString( c.getColumnIndexOrThrow( column ) ) );
			for( String column : new String[] { "isWhiteBorder", "number", "total" } )
				item.put( column, c.getInt( c.getColumnIndexOrThrow( column ) ) );
			items.add( item );
		}
		c.close();
		dbAdapter.close();
		return items;
	}
}
