package com.evreza.utility;

import android.content.Context;

import java.io.File;

/**
 * The app's folders under its external files dir: LIKODA, the scratch folder of the photo
 * screens, and temp<rowId>, where a cart row's thumbnail lives.
 */
public class UtilityFolderFunction
{
	public static final String LIKODA_FOLDER = "LIKODA";

	private Context m_Context = null;

	public UtilityFolderFunction( Context context )
	{
		m_Context = context;
	}

	public File getIdTempFolder( long rowId )
	{
		return new File( m_Context.getExternalFilesDir( null ), "temp" + rowId );
	}

	public void deleteLikodaFolder()
	{
		deleteRecursive( new File( m_Context.getExternalFilesDir( null ), LIKODA_FOLDER ) );
	}

	public void deleteIdTempFolder( long rowId )
	{
		deleteRecursive( getIdTempFolder( rowId ) );
	}

	private static void deleteRecursive( File file )
	{
		File[] children = file.listFiles();
		if( children != null )
		{
			for( File child : children )
				deleteRecursive( child );
		}
		file.delete();
	}
}
