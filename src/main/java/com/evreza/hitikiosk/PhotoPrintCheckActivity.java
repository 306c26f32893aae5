package com.evreza.hitikiosk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evreza.debug.LogManager;
import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;
import com.evreza.utility.UtilityFolderFunction;
import com.evreza.utility.UtilityValueConvert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The order check: the picked photos, size, texture and copies. Confirming adds the order to the
 * shopping cart (or updates row "_id"), keeps its picks and edit info for the row, writes the
 * row's thumbnail where the cart reads it, and answers SELECT_PRINT_CHECK 60 (cart) or 61 (home).
 */
public class PhotoPrintCheckActivity extends Activity
{
	private LogManager LOG = null;
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;
	private GlobalVariable m_MyGlobal = null;
	private GlobalPrintOption m_GlobalPrintOption = null;

	/** -1 adds a new cart row; else that row is updated. */
	private long m_RowId = -1;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_photo_print_check );
		initLogManager();
		LOG.d( "onCreate()" );

		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver( this );
		m_ActivityActionBroadcastReceiver.register();

		m_RowId = getIntent().getLongExtra( "_id", -1 );
		m_GlobalPrintOption = new GlobalPrintOption( this );
		m_GlobalPrintOption.restore();
		m_MyGlobal = restorePicks( this, m_RowId );

		showPrintOptions( this, m_GlobalPrintOption, m_MyGlobal );
		( (GridView) findViewById( R.id.m_Photo_GridView ) ).setAdapter( copiesAdapter( this, m_MyGlobal ) );

		findViewById( R.id.m_Back_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				finish();
			}
		} );
		findViewById( R.id.m_GoCart_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onConfirmClick( 60 );
			}
		} );
		findViewById( R.id.m_GoHome_Button ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onConfirmClick( 61 );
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

	private void initLogManager()
	{
		int iDebugLog = Integer.parseInt( getString( R.string.PhotoPrintCheckActivity_DEBUG_LOG ) );
		LOG = new LogManager( iDebugLog, "MyLog: " + this.getClass().getSimpleName() );
	}

	private void onConfirmClick( int iSelectPrintCheck )
	{
		LOG.d( "onConfirmClick()" );

		String strType = m_GlobalPrintOption.getSelectPhotoType();
		String strSize = m_GlobalPrintOption.getSelectPhotoSize();
		String strDisplayMode = m_GlobalPrintOption.getDisplayMode();
		boolean isWhiteBorder = m_GlobalPrintOption.getIsAddWhiteBorder();
		boolean isIdPhoto = GlobalPrintOption.TYPE_ID_PHOTO.equals( strType );

		ShoppingCartDbAdapter dbAdapter = new ShoppingCartDbAdapter( this );
		if( m_RowId > -1 )
		{
			dbAdapter.updateMyDb( m_RowId, strType, strSize, m_GlobalPrintOption.getSelectPhotoSource(), strDisplayMode,
					getTextureString( m_GlobalPrintOption ), isWhiteBorder ? 1 : 0, m_MyGlobal.m_imageIds.size(), getTotalCopies( m_MyGlobal ) );
		}
		else
		{
			m_RowId = dbAdapter.insertMyDb( strType, strSize, m_GlobalPrintOption.getSelectPhotoSource(), strDisplayMode,
					getTextureString( m_GlobalPrintOption ), isWhiteBorder ? 1 : 0, m_MyGlobal.m_imageIds.size(), getTotalCopies( m_MyGlobal ) );
		}
		dbAdapter.close();
		LOG.i( "row " + m_RowId );

		// The ID photo was framed by PhotoIdEditActivity; general photos are printed as picked.
		GlobalImageEditInfo editInfo = new GlobalImageEditInfo( this );
		editInfo.initEditInfo();
		for( String strPath : m_MyGlobal.m_imagePaths )
			editInfo.addImage( strPath, isIdPhoto );
		editInfo.saveForShoppingCart( m_RowId );

		m_MyGlobal.SaveGlobalVariableForShoppingCart( m_RowId );

		// The cart shows the source photo itself unless it is an ID photo, bordered or in origin mode.
		Bitmap bmPhoto = decodeSampledBitmap( m_MyGlobal.m_imagePaths.get( 0 ), 1024 );
		if( bmPhoto != null )
		{
			File folder = new UtilityFolderFunction( this ).getIdTempFolder( m_RowId );
			folder.mkdirs();
			if( isIdPhoto )
				writeJpeg( frameToIdSize( bmPhoto, strSize ), new File( folder, "LIKODA_ID_THUMBNAIL.jpeg" ) );
			else if( isWhiteBorder || GlobalPrintOption.DISPLAY_MODE_ORIGIN.equals( strDisplayMode ) )
				writeJpeg( drawOnPaper( bmPhoto, strSize, isWhiteBorder, GlobalPrintOption.DISPLAY_MODE_ORIGIN.equals( strDisplayMode ) ),
						new File( folder, "LIKODA_GENERAL_THUMBNAIL.jpeg" ) );
		}

		handBack( this, iSelectPrintCheck );
	}

	private void writeJpeg( Bitmap bitmap, File file )
	{
		try
		{
			FileOutputStream out = new FileOutputStream( file );
			bitmap.compress( Bitmap.CompressFormat.JPEG, 90, out );
			out.close();
		}
		catch( IOException e )
		{
			LOG.e( "writeJpeg", e.toString() );
		}
	}

	//=== Shared by the photo screens ===

	/** Ends the photo screen with RESULT_OK and SELECT_PRINT_CHECK (60 cart, 61 home, 62 back). */
	static void handBack( Activity activity, int iSelectPrintCheck )
	{
		Intent intent = new Intent();
		intent.putExtra( "SELECT_PRINT_CHECK", iSelectPrintCheck );
		activity.setResult( RESULT_OK, intent );
		activity.finish();
	}

	/** The picks of the current order, or of cart row rowId when it is above -1. */
	static GlobalVariable restorePicks( Activity activity, long rowId )
	{
		GlobalVariable myGlobal = new GlobalVariable( activity );
		if( rowId == -1 )
			myGlobal.RestoreGlobalVariable();
		else
			myGlobal.RestoreGlobalVariableForShoppingCart( rowId );
		return myGlobal;
	}

	/** The cart's texture column: 2 is foggy, anything else glossy. */
	static String getTextureString( GlobalPrintOption option )
	{
		return option.getSurfaceTexture() == 2 ? GlobalPrintOption.SURFACE_TEXTURE_FOGGY_STR : GlobalPrintOption.SURFACE_TEXTURE_GLOSSY_STR;
	}

	static int getTotalCopies( GlobalVariable myGlobal )
	{
		int iTotal = 0;
		for( Integer copies : myGlobal.m_copies )
			iTotal += copies;
		return iTotal;
	}

	/** Fills the views of view_print_options: size, texture, photos and prints. */
	static void showPrintOptions( Activity activity, GlobalPrintOption option, GlobalVariable myGlobal )
	{
		UtilityValueConvert convert = new UtilityValueConvert( activity );
		( (TextView) activity.findViewById( R.id.m_Size_TextView ) ).setText( activity.getString( R.string.print_size,
				convert.ConvertSizeGlobalValueToString( option.getSelectPhotoSize() ) ) );
		( (TextView) activity.findViewById( R.id.m_Texture_TextView ) ).setText( activity.getString( R.string.print_texture,
				convert.ConvertTextureStringToResoureString( getTextureString( option ) ) ) );
		( (TextView) activity.findViewById( R.id.m_Copies_TextView ) ).setText( activity.getString( R.string.print_copies,
				myGlobal.m_imageIds.size(), getTotalCopies( myGlobal ) ) );
	}

	/** The picked photos, each labelled with its copies. */
	static GalleryActivity.PhotoGridAdapter copiesAdapter( final Activity activity, final GlobalVariable myGlobal )
	{
		return new GalleryActivity.PhotoGridAdapter( activity, myGlobal.m_imagePaths )
		{
			@Override
			String getLabel( int position )
			{
				return activity.getString( R.string.photo_copies, myGlobal.m_copies.get( position ) );
			}
		};
	}

	/** Decodes the file with its longer side halved until it is at most maxSide; null if unreadable. */
	static Bitmap decodeSampledBitmap( String strPath, int maxSide )
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( strPath, options );
		options.inSampleSize = 1;
		while( Math.max( options.outWidth, options.outHeight ) / options.inSampleSize > maxSide )
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile( strPath, options );
	}

	/** The middle of the photo in the ID size's shape (width : height). */
	static Bitmap frameToIdSize( Bitmap bmPhoto, String strSize )
	{
		float ratio = GlobalPrintOption.SIZE_USAVisa.equals( strSize ) ? 1f
				: GlobalPrintOption.SIZE_TwoInches.equals( strSize ) ? 35f / 45f : 28f / 35f;
		int width = bmPhoto.getWidth();
		int height = bmPhoto.getHeight();
		if( width > height * ratio )
			width = Math.round( height * ratio );
		else
			height = Math.round( width / ratio );
		return Bitmap.createBitmap( bmPhoto, ( bmPhoto.getWidth() - width ) / 2, ( bmPhoto.getHeight() - height ) / 2, width, height );
	}

	/**
	 * The photo on white paper of the print size, turned like the photo: inside a white border
	 * when asked, whole (origin) or filling the paper.
	 */
	static Bitmap drawOnPaper( Bitmap bmPhoto, String strSize, boolean isWhiteBorder, boolean isOrigin )
	{
		int shortSide = 400;
		int longSide = GlobalPrintOption.SIZE_6X8.equals( strSize ) ? shortSide * 8 / 6 : shortSide * 6 / 4;
		boolean isLandscape = bmPhoto.getWidth() > bmPhoto.getHeight();
		Bitmap bmPaper = Bitmap.createBitmap( isLandscape ? longSide : shortSide, isLandscape ? shortSide : longSide, Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( bmPaper );
		canvas.drawColor( Color.WHITE );
		int border = isWhiteBorder ? shortSide / 20 : 0;
		RectF inner = new RectF( border, border, bmPaper.getWidth() - border, bmPaper.getHeight() - border );
		float scaleX = inner.width() / bmPhoto.getWidth();
		float scaleY = inner.height() / bmPhoto.getHeight();
		float scale = isOrigin ? Math.min( scaleX, scaleY ) : Math.max( scaleX, scaleY );
		float halfWidth = bmPhoto.getWidth() * scale / 2;
		float halfHeight = bmPhoto.getHeight() * scale / 2;

		canvas.clipRect( inner );
		canvas.drawBitmap( bmPhoto, null, new RectF( inner.centerX() - halfWidth, inner.centerY() - halfHeight,
				inner.centerX() + halfWidth, inner.centerY() + halfHeight ), new Paint( Paint.FILTER_BITMAP_FLAG ) );
		return bmPaper;
	}
}
