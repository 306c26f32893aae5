/*
 * Loads the options and the pick (the current order's, or cart row "_id"'s), then shows the chosen
 * size's label and the first picked photo cropped to the ID shape. Back closes without a result.
 * Next opens the preview under request 15, and its answer is passed up through handBack unless it
 * is 62.
 */
package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evreza.debug.LogManager;
import com.evreza.utility.UtilityValueConvert;

/**
 * The picked ID photo framed to the chosen ID size (the middle of the photo in that shape). Next
 * opens PhotoIdPreviewActivity and hands its SELECT_PRINT_CHECK back.
 */
public class PhotoIdEditActivity extends Activity
{
	private LogManager LOG = null;
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;

	/** -1 means no shopping-cart row. */
	private long m_RowId = -1;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_photo_id_edit );
		initLogManager();
		LOG.d( "onCreate()" );

		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver( this );
		m_ActivityActionBroadcastReceiver.register();

		// When there is no "_id" extra the value is -1, so restorePicks reads the current order's
		// pick rather than a cart row's.
		m_RowId = getIntent().getLongExtra( "_id", -1 );
		GlobalPrintOption globalPrintOption = new GlobalPrintOption( this );
		globalPrintOption.restore();
		GlobalVariable myGlobal = PhotoPrintCheckActivity.restorePicks( this, m_RowId );

		( (TextView) findViewById( R.id.m_Size_TextView ) ).setText( getString( R.string.print_size,
				new UtilityValueConvert( this ).ConvertSizeGlobalValueToString( globalPrintOption.getSelectPhotoSize() ) ) );
		// This assumes the pick holds at least one photo, since get(0) throws on an empty list.
		// The decode caps the longer side at 1024 pixels.
		Bitmap bmPhoto = PhotoPrintCheckActivity.decodeSampledBitmap( myGlobal.m_imagePaths.get( 0 ), 1024 );
		// A file that cannot be decoded gives null, and the image view then keeps whatever the
		// layout shows.
		if( bmPhoto != null )
		{
			( (ImageView) findViewById( R.id.m_Photo_ImageView ) ).setImageBitmap(
					PhotoPrintCheckActivity.frameToIdSize( bmPhoto, globalPrintOption.getSelectPhotoSize() ) );
		}

		findViewById( R.id.m_Back_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// finish with no setResult makes the caller receive RESULT_CANCELED.
				finish();
			}
		} );
		findViewById( R.id.m_Next_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( PhotoIdEditActivity.this, PhotoIdPreviewActivity.class );
				intent.putExtra( "_id", m_RowId );
				// Request code 15 is the one onActivityResult checks for.
				startActivityForResult( intent, 15 );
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
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		LOG.d( "onActivityResult()" );
		// 60 and 61 end the flow and go back up; 62 (back from a cart row's preview) stays here.
		if( resultCode == RESULT_OK && requestCode == 15 )
		{
			// When the preview sent no SELECT_PRINT_CHECK, the value falls back to 61, which goes
			// home.
			int iSelectPrintCheck = data.getIntExtra( "SELECT_PRINT_CHECK", 61 );
			if( iSelectPrintCheck != 62 )
				PhotoPrintCheckActivity.handBack( this, iSelectPrintCheck );
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	private void initLogManager()
	{
		// Integer.parseInt throws if this resource is not a number, which stops onCreate.
		int iDebugLog = Integer.parseInt( getString( R.string.PhotoIdEditActivity_DEBUG_LOG ) );
		LOG = new LogManager( iDebugLog, "MyLog: " + this.getClass().getSimpleName() );
	}
}
