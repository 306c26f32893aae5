package com.evreza.utility;

import android.content.Context;

import com.evreza.hitikiosk.GlobalPrintOption;
import com.evreza.hitikiosk.R;

/**
 * Turns the values kept in the shopping cart into what the screens show or pass on.
 */
public class UtilityValueConvert
{
	private Context m_Context = null;

	public UtilityValueConvert( Context context )
	{
		m_Context = context;
	}

	/** 1 means a white border. */
	public boolean ConvertIsWhiteBorderIntToGlobalValue( int isWhiteBorder )
	{
		return isWhiteBorder == 1;
	}

	public String ConvertTypeGlobalValueToString( String type )
	{
		if( GlobalPrintOption.TYPE_ID_PHOTO.equals( type ) )
			return m_Context.getString( R.string.id_photo );
		return m_Context.getString( R.string.general_photo );
	}

	/** 4x6 and 6x8 are shown as they are; the ID sizes by name. */
	public String ConvertSizeGlobalValueToString( String size )
	{
		if( GlobalPrintOption.SIZE_OneInch.equals( size ) )
			return m_Context.getString( R.string.one_inch );
		if( GlobalPrintOption.SIZE_TwoInches.equals( size ) )
			return m_Context.getString( R.string.two_inches );
		if( GlobalPrintOption.SIZE_USAVisa.equals( size ) )
			return m_Context.getString( R.string.usa_visa );
		return size;
	}

	public String ConvertTextureStringToResoureString( String texture )
	{
		if( GlobalPrintOption.SURFACE_TEXTURE_GLOSSY_STR.equals( texture ) )
			return m_Context.getString( R.string.GLOSSY );
		if( GlobalPrintOption.SURFACE_TEXTURE_FOGGY_STR.equals( texture ) )
			return m_Context.getString( R.string.FOGGY );
		return texture;
	}

	/** The PHOTO_TYPE code of the photo screens: 51 for ID photos, 50 for general ones. */
	public int ConvertTypeGlobalValueToJumpRequestCode( String type )
	{
		return GlobalPrintOption.TYPE_ID_PHOTO.equals( type ) ? 51 : 50;
	}

	/** GlobalPrintOption's surface texture: 2 foggy, 1 glossy. */
	public int ConvertTextureStringToGlobalValue( String texture )
	{
		return GlobalPrintOption.SURFACE_TEXTURE_FOGGY_STR.equals( texture ) ? 2 : 1;
	}
}
