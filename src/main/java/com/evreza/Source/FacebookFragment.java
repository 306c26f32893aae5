/*
 * Lists the signed-in user's Facebook albums and opens one on a tap. onAttach builds the logger,
 * and onCreate decodes the folder picture. onCreateView wires the list, starts a sign-in when no
 * access token is held, and sends the asynchronous album request. The reply fills m_AlbumIdList
 * and the list rows in the same order, and a tap uses that order to pass the album id to a
 * GalleryFragment placed in R.id.container.
 */
package com.evreza.Source;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First tab of the album screen: signs in to Facebook when no access token is held, lists the
 * user's albums, and on a tap shows that album's photos (GalleryFragment) in the screen's
 * container, Back returning to the albums.
 */
public class FacebookFragment extends Fragment
{
	private LogManager LOG = null;
	private ListView m_Album_ListView = null;
	/**
	 * One bitmap object shared by every album row, so it is decoded once instead of once per row.
	 */
	private Bitmap m_bpDefaultFolder = null;
	
	/** Album ids in list order: the row a tap hits. */
	private ArrayList<String> m_AlbumIdList = new ArrayList<String>();
	
	/**
	 * The level comes from a string resource, so the fragment must be attached before this runs; a
	 * value of 0 turns this class's logging off.
	 */
	private void initLogManager()
	{
		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.FacebookFragment_DEBUG_LOG ) );
		String CLASS_TAG = "MyLog: " + this.getClass().getSimpleName();
		
		LOG = new LogManager( CURRENT_DEBUG_MODE, CLASS_TAG );
	}
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		
		// Runs here because onCreate and onCreateView, which come later, both log through LOG.
		initLogManager();
		
		LOG.d( "onAttach()" );
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		LOG.d( "onCreate()" );
		
		// One picture for every album row.
		try( InputStream in = getResources().openRawResource( R.drawable.default_folder ) )
		{
			m_bpDefaultFolder = BitmapFactory.decodeStream( in );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		LOG.d( "onCreateView()" );
		
		View rootView = inflater.inflate( R.layout.fragment_facebook, container, false );
		
		m_Album_ListView = (ListView) rootView.findViewById( R.id.m_Album_ListView );
		m_Album_ListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> adapterView, View itemView, int position, long id )
			{
				onAlbumClick( position );
			}
		} );
		
		if( AccessToken.getCurrentAccessToken() == null )
		{
			LOG.d( "sign in" );
			LoginManager.getInstance().logInWithReadPermissions( this, Arrays.asList( "user_photos" ) );
		}
		
		// Sent whether or not the sign-in above has finished; the result arrives later in
		// onAlbumsLoaded.
		requestAlbums();
		
		return rootView;
	}
	
	private void requestAlbums()
	{
		Bundle params = new Bundle();
		// Asks the Graph API only for each album's id, name and photo count, the three values a
		// row uses.
		params.putString( "fields", "id,name,count" );
		
		new GraphRequest( AccessToken.getCurrentAccessToken(), "/me/albums", params, HttpMethod.GET, new GraphRequest.Callback()
		{
			@Override
			public void onCompleted( GraphResponse response )
			{
				onAlbumsLoaded( response );
			}
		} ).executeAsync();
	}
	
	private void onAlbumsLoaded( GraphResponse response )
	{
		LOG.d( "onAlbumsLoaded() error = " + response.getError() );
		
		// A failed request leaves the list as it was. A detached fragment is skipped because the
		// adapter needs the activity as its context.
		if( response.getError() != null || getActivity() == null )
			return;
		
		ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
		// Cleared together with the rows, so index i of this list always names the album of row i.
		m_AlbumIdList.clear();
		
		JSONArray jaData = response.getJSONObject().optJSONArray( "data" );
		// A reply without a "data" array gives an empty list. For example, two albums give ids [A,
		// B] and rows for A then B.
		for( int i = 0; jaData != null && i < jaData.length(); i++ )
		{
			JSONObject row = jaData.optJSONObject( i );
			m_AlbumIdList.add( row.optString( "id" ) );
			
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put( "ItemImage", m_bpDefaultFolder );
			hash.put( "ItemName", row.optString( "name" ) );
			hash.put( "ItemPhotoCount", row.optInt( "count" ) );
			itemList.add( hash );
		}
		
		m_Album_ListView.setAdapter( new AlbumAdapter( getActivity(), itemList ) );
	}
	
	private void onAlbumClick( int position )
	{
		LOG.d( "onAlbumClick() " + m_AlbumIdList.get( position ) );
		
		Bundle args = new Bundle();
		// The album's Graph id reaches GalleryFragment under the key "album id".
		args.putString( "album id", m_AlbumIdList.get( position ) );
		
		GalleryFragment galleryFragment = new GalleryFragment();
		galleryFragment.setArguments( args );
		
		// addToBackStack lets Back pop the gallery and bring the album list back into the
		// container.
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace( R.id.container, galleryFragment )
				.addToBackStack( null )
				.commit();
	}
}
