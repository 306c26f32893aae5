package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evreza.debug.LogManager;

/**
 * The picked general photos with the current options. Opened by GalleryActivity, or by
 * CameraRollFragment for cart row "_id" (request 124), where Back answers SELECT_PRINT_CHECK 62.
 * Next opens PhotoPrintCheckActivity and hands its answer back. PhotoIdPreviewActivity is the same
 * screen for an ID photo.
 */
public class PhotoGeneralPreviewEditActivity extends Activity
{
	private LogManager LOG = null;
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;

	/** -1 means no shopping-cart row. */
	private long m_RowId = -1;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( getLayoutId() );
		initLogManager();
		LOG.d( "onCreate()" );

		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver( this );
		m_ActivityActionBroadcastReceiver.register();

		m_RowId = getIntent().getLongExtra( "_id", -1 );
		GlobalPrintOption globalPrintOption = new GlobalPrintOption( this );
		globalPrintOption.restore();
		GlobalVariable myGlobal = PhotoPrintCheckActivity.restorePicks( this, m_RowId );

		PhotoPrintCheckActivity.showPrintOptions( this, globalPrintOption, myGlobal );
		showPhotos( globalPrintOption, myGlobal );

		findViewById( R.id.m_Back_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onBackPressed();
			}
		} );
		findViewById( R.id.m_Next_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( PhotoGeneralPreviewEditActivity.this, PhotoPrintCheckActivity.class );
				intent.putExtra( "_id", m_RowId );
				startActivityForResult( intent, 16 );
			}
		} );
	}

	@Override
	protected void onDestroy()
	{
		LOG.d( "onDestroy()" );
		m_ActivityActionBroadcastReceiver.unregister();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		LOG.d( "onBackPressed()" );
		// 62 tells CameraRollFragment that the cart row's edit was left, so the album stays.
		if( m_RowId > -1 )
		{
			Intent intent = new Intent();
			intent.putExtra( "SELECT_PRINT_CHECK", 62 );
			setResult( RESULT_OK, intent );
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		LOG.d( "onActivityResult()" );
		if( resultCode == RESULT_OK && requestCode == 16 )
			PhotoPrintCheckActivity.handBack( this, data.getIntExtra( "SELECT_PRINT_CHECK", 61 ) );
		super.onActivityResult( requestCode, resultCode, data );
	}

	private void initLogManager()
	{
		int iDebugLog = Integer.parseInt( getString( getDebugLogId() ) );
		LOG = new LogManager( iDebugLog, "MyLog: " + this.getClass().getSimpleName() );
	}

	//=== What PhotoIdPreviewActivity shows instead ===

	protected int getLayoutId()
	{
		return R.layout.activity_photo_general_preview_edit;
	}

	protected int getDebugLogId()
	{
		return R.string.PhotoGeneralPreviewEditActivity_DEBUG_LOG;
	}

	/** The picked photos, each labelled with its copies. */
	protected void showPhotos( GlobalPrintOption globalPrintOption, GlobalVariable myGlobal )
	{
		( (GridView) findViewById( R.id.m_Photo_GridView ) ).setAdapter( PhotoPrintCheckActivity.copiesAdapter( this, myGlobal ) );
	}
}
