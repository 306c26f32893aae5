package com.evreza.hitikiosk;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The picked ID photo, framed to the ID size, with the current options. Opened after
 * PhotoIdEditActivity, or by CameraRollFragment for cart row "_id" (request 125), where Back
 * answers SELECT_PRINT_CHECK 62. Next opens PhotoPrintCheckActivity and hands its answer back,
 * as in PhotoGeneralPreviewEditActivity.
 */
public class PhotoIdPreviewActivity extends PhotoGeneralPreviewEditActivity
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_photo_id_preview;
	}

	@Override
	protected int getDebugLogId()
	{
		return R.string.PhotoIdPreviewActivity_DEBUG_LOG;
	}

	@Override
	protected void showPhotos( GlobalPrintOption globalPrintOption, GlobalVariable myGlobal )
	{
		Bitmap bmPhoto = PhotoPrintCheckActivity.decodeSampledBitmap( myGlobal.m_imagePaths.get( 0 ), 1024 );
		if( bmPhoto != null )
		{
			( (ImageView) findViewById( R.id.m_Photo_ImageView ) ).setImageBitmap(
					PhotoPrintCheckActivity.frameToIdSize( bmPhoto, globalPrintOption.getSelectPhotoSize() ) );
		}
	}
}
