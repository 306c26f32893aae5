/*
 * Shows one phone album's photos in a grid and lets the user pick photos and copy counts for
 * printing. onCreate reads the album and order extras, queries MediaStore into parallel lists of
 * ids and paths, and builds the grid. onResume loads the picks from GlobalVariable and onPause
 * saves them back, under the cart row's key when _id is set. Taps change GlobalVariable's
 * m_imageIds and m_copies, which are read at the same index. Next drops zero-copy picks, opens a
 * preview for result and passes any closing result on.
 */
package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evreza.debug.LogManager;
import com.evreza.ui.cacheadapter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one MediaStore album ("AlbumName") in a grid. A tap picks a photo with one copy or
 * adds a copy to a picked one, a long press unpicks it (copies 0) in GlobalVariable; Next opens
 * the preview for the photo type and hands its SELECT_PRINT_CHECK back.
 */
public class GalleryActivity extends Activity
{
	/**
	 * Holds a grid cell's views so a recycled cell needs no further findViewById.
	 */
	public static class ImageViewHolder extends BaseViewHolder
	{
		public ImageView m_ImageView;
		public TextView m_Copies_TextView;
	}

	/**
	 * Photos by file path in a grid; getLabel gives the text shown on each (null shows none).
	 */
	static abstract class PhotoGridAdapter extends BaseAdapter
	{
		private Context m_Context = null;
		private List<String> m_Paths = null;

		PhotoGridAdapter( Context context, List<String> paths )
		{
			m_Context = context;
			m_Paths = paths;
		}

		abstract String getLabel( int position );

		@Override
		public int getCount()
		{
			return m_Paths.size();
		}

		@Override
		public Object getItem( int position )
		{
			return m_Paths.get( position );
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			ImageViewHolder holder;
			// A new cell is inflated once and its holder is stored in its tag; a recycled cell
			// takes its views back from that tag.
			if( convertView == null )
			{
				convertView = LayoutInflater.from( m_Context ).inflate( R.layout.item_gallery, parent, false );
				holder = new ImageViewHolder();
				holder.m_ImageView = (ImageView) convertView.findViewById( R.id.m_Photo_ImageView );
				holder.m_Copies_TextView = (TextView) convertView.findViewById( R.id.m_Copies_TextView );
				convertView.setTag( holder );
			}
			else
			{
				holder = (ImageViewHolder) convertView.getTag();
			}

			// Glide loads the file path cropped to fill the cell, showing the placeholder until
			// the image is ready.
			Glide.with( m_Context ).load( m_Paths.get( position ) ).centerCrop()
					.placeholder( R.drawable.default_picture ).into( holder.m_ImageView );

			String strLabel = getLabel( position );
			holder.m_Copies_TextView.setText( strLabel );
			// A null label hides the copies text (GONE), so unpicked photos show no count.
			holder.m_Copies_TextView.setVisibility( strLabel == null ? View.GONE : View.VISIBLE );
			return convertView;
		}
	}

	private LogManager LOG = null;
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;
	private GlobalVariable m_MyGlobal = null;
	private PhotoGridAdapter m_PhotoGridAdapter = null;

	// The album's photos, newest first
	private ArrayList<Long> m_AlbumImageIds = new ArrayList<Long>();
	private ArrayList<String> m_AlbumImagePaths = new ArrayList<String>();

	private String m_AlbumName = null;
	/**
	 * Defaults used when the extras are absent; 51 is the ID-photo type that the later steps test
	 * for.
	 */
	private int m_PhotoType = 50;
	private int m_PrintWay = 55;
	/** -1 means no shopping-cart row; else the picks are kept for that row. */
	private long m_RowId = -1;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_gallery );
		initLogManager();
		LOG.d( "onCreate()" );

		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver( this );
		m_ActivityActionBroadcastReceiver.register();

		m_MyGlobal = new GlobalVariable( this );

		Intent triggerIntent = getIntent();
		m_AlbumName = triggerIntent.getStringExtra( "AlbumName" );
		m_PhotoType = triggerIntent.getIntExtra( "PHOTO_TYPE", 50 );
		m_PrintWay = triggerIntent.getIntExtra( "PRINT_WAY", 55 );
		m_RowId = triggerIntent.getLongExtra( "_id", -1 );

		// Must run before initUIComponent: the adapter is built over m_AlbumImagePaths, and
		// getLabel reads m_AlbumImageIds at the same position.
		queryAlbumPhotos();
		initUIComponent();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LOG.d( "onResume()" );

		// The same keys CameraRollFragment saves to before this screen opens
		if( m_RowId == -1 )
			m_MyGlobal.RestoreGlobalVariable();
		else
			m_MyGlobal.RestoreGlobalVariableForShoppingCart( m_RowId );

		// The restored picks may differ from what was shown, so the labels are recomputed.
		m_PhotoGridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause()
	{
		LOG.d( "onPause()" );

		// Saved on every pause, including when the preview opens, under the same key that onResume
		// restores from.
		if( m_RowId == -1 )
			m_MyGlobal.SaveGlobalVariable();
		else
			m_MyGlobal.SaveGlobalVariableForShoppingCart( m_RowId );

		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		LOG.d( "onDestroy()" );
		m_ActivityActionBroadcastReceiver.unregister();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		LOG.d( "onActivityResult()" );

		// 60 and 61 end the flow and go back up; 62 (back from a cart row's preview) stays here.
		if( resultCode == RESULT_OK && ( requestCode == 13 || requestCode == 14 ) )
		{
			// A missing extra counts as 61.
			int iSelectPrintCheck = data.getIntExtra( "SELECT_PRINT_CHECK", 61 );
			if( iSelectPrintCheck != 62 )
				PhotoPrintCheckActivity.handBack( this, iSelectPrintCheck );
		}

		super.onActivityResult( requestCode, resultCode, data );
	}

	private void initLogManager()
	{
		int iDebugLog = Integer.parseInt( getString( R.string.GalleryActivity_DEBUG_LOG ) );
		LOG = new LogManager( iDebugLog, "MyLog: " + this.getClass().getSimpleName() );
	}

	private void queryAlbumPhotos()
	{
		// Only the id and file path columns are read. Rows match the album by bucket display name
		// and are sorted by date_added.
		Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "_data" }, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
				new String[] { m_AlbumName }, "date_added DESC" );
		if( cursor == null )
			return;

		while( cursor.moveToNext() )
		{
			// Column 0 is the id and column 1 the path, so each row adds one entry to both lists
			// at the same index.
			m_AlbumImageIds.add( cursor.getLong( 0 ) );
			m_AlbumImagePaths.add( cursor.getString( 1 ) );
		}
		cursor.close();
		LOG.i( m_AlbumName + ": " + m_AlbumImageIds.size() + " photos" );
	}

	private void initUIComponent()
	{
		( (TextView) findViewById( R.id.m_Title_TextView ) ).setText( m_AlbumName );

		findViewById( R.id.m_Back_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
			}
		} );

		findViewById( R.id.m_Next_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onNextClick();
			}
		} );

		m_PhotoGridAdapter = new PhotoGridAdapter( this, m_AlbumImagePaths )
		{
			@Override
			String getLabel( int position )
			{
				// Finds the photo by its MediaStore id. An entry with 3 copies shows the
				// photo_copies text for 3; a missing entry or 0 copies shows nothing.
				int index = m_MyGlobal.m_imageIds.indexOf( m_AlbumImageIds.get( position ) );
				if( index < 0 || m_MyGlobal.m_copies.get( index ) == 0 )
					return null;
				return getString( R.string.photo_copies, m_MyGlobal.m_copies.get( index ) );
			}
		};

		GridView gridView = (GridView) findViewById( R.id.m_Photo_GridView );
		gridView.setAdapter( m_PhotoGridAdapter );
		gridView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				onPhotoClick( position );
			}
		} );
		gridView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
			{
				onPhotoLongClick( position );
				// Returning true consumes the long press, so the click listener does not also add
				// a copy.
				return true;
			}
		} );
	}

	/** Picks the photo with one copy, or adds one copy to a picked photo. */
	private void onPhotoClick( int position )
	{
		Long imageId = m_AlbumImageIds.get( position );
		int index = m_MyGlobal.m_imageIds.indexOf( imageId );
		// An entry with 0 copies counts as unpicked, the same state a long press leaves.
		boolean isPick = index < 0 || m_MyGlobal.m_copies.get( index ) == 0;
		LOG.i( ( isPick ? "pick " : "add a copy of " ) + imageId );

		// An ID photo order is one photo: picking one unpicks the others.
		if( isPick && m_PhotoType == 51 )
		{
			// Zeroes every entry, so after this pick only the tapped photo has a copy.
			for( int i = 0; i < m_MyGlobal.m_copies.size(); i++ )
				m_MyGlobal.m_copies.set( i, 0 );
		}

		// A new photo is added with 1 copy, a photo at 2 copies goes to 3, and a zeroed photo goes
		// back to 1.
		if( index < 0 )
			m_MyGlobal.add( imageId, m_AlbumImagePaths.get( position ), 1 );
		else
			m_MyGlobal.m_copies.set( index, m_MyGlobal.m_copies.get( index ) + 1 );

		m_PhotoGridAdapter.notifyDataSetChanged();
	}

	/** Unpicks a picked photo by setting its copies to 0. */
	private void onPhotoLongClick( int position )
	{
		// A photo that was never tapped has no entry and is left alone.
		int index = m_MyGlobal.m_imageIds.indexOf( m_AlbumImageIds.get( position ) );
		if( index < 0 )
			return;
		LOG.i( "unpick " + m_AlbumImageIds.get( position ) );
		m_MyGlobal.m_copies.set( index, 0 );
		m_PhotoGridAdapter.notifyDataSetChanged();
	}

	private void onNextClick()
	{
		LOG.d( "onNextClick()" );

		// The previews show only picked photos, so the unpicked ones (copies 0) go now.
		for( int i = m_MyGlobal.m_copies.size() - 1; i >= 0; i-- )
		{
			if( m_MyGlobal.m_copies.get( i ) == 0 )
				m_MyGlobal.remove( i );
		}

		if( m_MyGlobal.m_imageIds.isEmpty() )
		{
			Toast.makeText( this, R.string.pick_photo_first, Toast.LENGTH_SHORT ).show();
			return;
		}

		// ID photos go to the ID editor with request code 14, other photos to the general preview
		// with 13; these are the two codes onActivityResult accepts.
		Intent intent = new Intent( this, m_PhotoType == 51 ? PhotoIdEditActivity.class : PhotoGeneralPreviewEditActivity.class );
		intent.putExtra( "PHOTO_TYPE", m_PhotoType );
		intent.putExtra( "PRINT_WAY", m_PrintWay );
		// Passed on as -1 when there is no cart row.
		intent.putExtra( "_id", m_RowId );
		startActivityForResult( intent, m_PhotoType == 51 ? 14 : 13 );
	}
}
