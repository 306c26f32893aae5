/*
 * Removes cart orders older than a fixed number of days. queryOverdueItems returns their row ids.
 * The caller then hands that list to deleteOverdueItems, deleteOverdueEditInfo and
 * deleteOverdueIdTempFolder, which drop the database rows, the kept edit state and the temp<rowId>
 * folders, so the ids must be queried before the rows are deleted.
 */
package com.evreza.sql.shoppingcart;

import android.content.Context;
import android.database.Cursor;

import com.evreza.hitikiosk.GlobalImageEditInfo;
import com.evreza.utility.UtilityFolderFunction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Finds and removes the cart rows created more than DEADLINE_DAYS ago, the payment deadline the
 * cart page shows.
 */
public class ShoppingCartCheckDeadline
{
	public static final int DEADLINE_DAYS = 10;

	private Context m_Context = null;

	public ShoppingCartCheckDeadline( Context context )
	{
		m_Context = context;
	}

	public ArrayList<Long> queryOverdueItems()
	{
		Calendar deadline = Calendar.getInstance();
		deadline.add( Calendar.DATE, -DEADLINE_DAYS );
		// The cutoff is now minus DEADLINE_DAYS, written in the adapter's zero-padded form so the
		// text comparison below orders like time; Locale.US matches the form insertMyDb writes.
		String strDeadline = new SimpleDateFormat( ShoppingCartDbAdapter.DATE_FORMAT, Locale.US ).format( deadline.getTime() );

		ArrayList<Long> overdueIds = new ArrayList<Long>();
		ShoppingCartDbAdapter dbAdapter = new ShoppingCartDbAdapter( m_Context );
		// The comparison is strict, so a row created exactly at the cutoff second is kept.
		Cursor c = dbAdapter.getDb().query( ShoppingCartDbAdapter.TABLE_NAME, new String[] { "_id" },
				"createdDate < ?", new String[] { strDeadline }, null, null, null );
		while( c.moveToNext() )
			overdueIds.add( c.getLong( 0 ) );
		c.close();
		dbAdapter.close();
		return overdueIds;
	}

	public void deleteOverdueItems( ArrayList<Long> overdueIds )
	{
		ShoppingCartDbAdapter dbAdapter = new ShoppingCartDbAdapter( m_Context );
		for( long rowId : overdueIds )
			dbAdapter.deleteMyDb( rowId );
		dbAdapter.close();
	}

	public void deleteOverdueEditInfo( ArrayList<Long> overdueIds )
	{
		GlobalImageEditInfo editInfo = new GlobalImageEditInfo( m_Context );
		for( long rowId : overdueIds )
		{
			editInfo.clearEditInfoForShoppingCart( rowId );
			editInfo.ClearGlobalVariableForShoppingCart( rowId );
		}
	}

	public void deleteOverdueIdTempFolder( ArrayList<Long> overdueIds )
	{
		UtilityFolderFunction folderFunction = new UtilityFolderFunction( m_Context );
		for( long rowId : overdueIds )
			folderFunction.deleteIdTempFolder( rowId );
	}
}
