/*
 * Runs one-time repairs, each guarded by a flag in preferences. Patch001 gathers every cart row id
 * from the database. It then walks the external files dir, deletes each temp<digits> folder whose
 * number is not among those ids, and finally sets its flag so later calls return at once.
 */
package com.evreza.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;
import com.evreza.utility.UtilityFolderFunction;

import java.io.File;
import java.util.HashSet;

/**
 * One-time fix-ups, each run once per install and remembered in preferences.
 */
public class HitiPatch
{
	private static final String PREF_NAME = "PREF_PATCH";
	private static final String KEY_PATCH001 = "KEY_PATCH001_DONE";

	/**
	 * Removes the temp<rowId> folders whose cart row no longer exists, left behind when rows were
	 * deleted without their folder.
	 */
	public static void Patch001( Context context )
	{
		SharedPreferences pref = context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE );
		if( pref.getBoolean( KEY_PATCH001, false ) )
			return;

		HashSet<Long> rowIds = new HashSet<Long>();
		ShoppingCartDbAdapter dbAdapter = new ShoppingCartDbAdapter( context );
		Cursor c = dbAdapter.queryMyDb();
		while( c.moveToNext() )
			rowIds.add( c.getLong( c.getColumnIndexOrThrow( "_id" ) ) );
		c.close();
		dbAdapter.close();

		UtilityFolderFunction folderFunction = new UtilityFolderFunction( context );
		File[] folders = context.getExternalFilesDir( null ).listFiles();
		if( folders != null )
		{
			for( File folder : folders )
			{
				String name = folder.getName();
				// Only directories named temp followed by digits count. With rows {3}, temp7 is
				// deleted while temp3 stays.
				if( folder.isDirectory() && name.matches( "temp\\d+" ) )
				{
					long rowId = Long.parseLong( name.substring( 4 ) );
					if( !rowIds.contains( rowId ) )
						folderFunction.deleteIdTempFolder( rowId );
				}
			}
		}

		// The flag is set last, so a run that throws before this point tries again next time.
		pref.edit().putBoolean( KEY_PATCH001, true ).commit();
	}
}
