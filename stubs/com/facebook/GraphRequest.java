// Stand-in for the Facebook SDK's GraphRequest (the Graph server). It answers "/me/albums" and
// "/{album id}/photos" from the folder named by the setting "facebook.stub.dir": each sub-folder is
// an album (id and name = folder name, count = its images), each image file a photo (id = file
// name, picture = its file URI), both in name order. "limit" and the "after" cursor page the list:
// a page carries paging.cursors (before/after = its first/last id) and paging.next while more
// follow. A request without an access token, or for another path, gets an error. The answer comes
// through the callback on the main looper, as the real one does.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest
{
	public interface Callback
	{
		void onCompleted( GraphResponse response );
	}

	private final AccessToken m_AccessToken;
	private final String m_GraphPath;
	private final Bundle m_Parameters;
	private final Callback m_Callback;

	public GraphRequest( AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback )
	{
		m_AccessToken = accessToken;
		m_GraphPath = graphPath;
		m_Parameters = parameters == null ? new Bundle() : parameters;
		m_Callback = callback;
	}

	public void executeAsync()
	{
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override
			public void run()
			{
				m_Callback.onCompleted( answer() );
			}
		} );
	}

	private GraphResponse answer()
	{
		String dir = System.getProperty( "facebook.stub.dir" );
		if( m_AccessToken == null )
			return new GraphResponse( null, "no access token" );
		if( dir == null )
			return new GraphResponse( null, "facebook.stub.dir is not set" );
		String[] parts = m_GraphPath.replaceFirst( "^/", "" ).split( "/" );
		try
		{
			List<JSONObject> items = new ArrayList<JSONObject>();
			if( parts.length == 2 && parts[0].equals( "me" ) && parts[1].equals( "albums" ) )
			{
				for( File album : sorted( new File( dir ) ) )
					if( album.isDirectory() )
						items.add( new JSONObject().put( "id", album.getName() ).put( "name", album.getName() ).put( "count", images( album ).size() ) );
			}
			else if( parts.length == 2 && parts[1].equals( "photos" ) && new File( dir, parts[0] ).isDirectory() )
			{
				for( File photo : images( new File( dir, parts[0] ) ) )
					items.add( new JSONObject().put( "id", photo.getName() ).put( "picture", Uri.fromFile( photo ).toString() ) );
			}
			else
				return new GraphResponse( null, "unknown path " + m_GraphPath );
			return new GraphResponse( page( items ), null );
		}
		catch( JSONException e )
		{
			return new GraphResponse( null, e.toString() );
		}
	}

	/** The items after the "after" cursor, at most "limit" of them (all when no limit is given). */
	private JSONObject page( List<JSONObject> items ) throws JSONException
	{
		String after = m_Parameters.getString( "after" );
		String limit = m_Parameters.getString( "limit" );
		int start = 0;
		while( after != null && start < items.size() && items.get( start ).getString( "id" ).compareTo( after ) <= 0 )
			start++;
		int end = limit == null ? items.size() : Math.min( items.size(), start + Integer.parseInt( limit ) );
		JSONObject result = new JSONObject().put( "data", new JSONArray( items.subList( start, end ) ) );
		if( end > start )
		{
			String last = items.get( end - 1 ).getString( "id" );
			JSONObject paging = new JSONObject().put( "cursors", new JSONObject().put( "before", items.get( start ).getString( "id" ) ).put( "after", last ) );
			if( end < items.size() )
				paging.put( "next", m_GraphPath + "?limit=" + limit + "&after=" + Uri.encode( last ) );
			result.put( "paging", paging );
		}
		return result;
	}

	private static List<File> images( File album )
	{
		List<File> images = new ArrayList<File>();
		for( File file : sorted( album ) )
			if( file.isFile() && file.getName().toLowerCase().matches( ".*\\.(jpe?g|png|gif|bmp|webp)" ) )
				images.add( file );
		return images;
	}

	private static List<File> sorted( File dir )
	{
		File[] files = dir.listFiles();
		List<File> list = files == null ? new ArrayList<File>() : Arrays.asList( files );
		Collections.sort( list );
		return list;
	}
}
