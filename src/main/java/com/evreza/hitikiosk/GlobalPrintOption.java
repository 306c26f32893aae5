/*
 * Holds the print options the user chooses across screens and keeps them in one private
 * SharedPreferences file. Each option is a nullable field, and null means not chosen. Callers test
 * an option with available_, give it a default with init, and read or change it with get and set.
 * restore() loads every stored key, save() writes only the chosen ones, and clear() nulls every
 * field and empties the file. A new instance therefore sees earlier choices only after restore().
 */
package com.evreza.hitikiosk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The print options chosen across the screens, kept in SharedPreferences. A value that is null
 * has not been chosen; restore() reads back what save() wrote, clear() forgets everything.
 */
public class GlobalPrintOption
{
	/**
	 * Values stored under SelectPhotoType; initSelectPhotoType picks the general type.
	 */
	public static final String TYPE_GENERAL_PHOTO = "TYPE_GENERAL_PHOTO";
	public static final String TYPE_ID_PHOTO = "TYPE_ID_PHOTO";

	/**
	 * Values stored under SelectPhotoSize; initSelectPhotoSize picks 4x6.
	 */
	public static final String SIZE_4X6 = "4x6";
	public static final String SIZE_6X8 = "6x8";
	public static final String SIZE_OneInch = "OneInch";
	public static final String SIZE_TwoInches = "TwoInches";
	public static final String SIZE_USAVisa = "USAVisa";

	/**
	 * Values stored under SelectPhotoSource; initSelectPhotoSource picks the mobile album.
	 */
	public static final String SOURCE_MOBLIE_ALBUM = "MobileAlbum";
	public static final String SOURCE_CLOUD_ALBUM = "CloudAlbum";

	public static final String SURFACE_TEXTURE_GLOSSY_STR = "GLOSSY";
	public static final String SURFACE_TEXTURE_FOGGY_STR = "FOGGY";

	/**
	 * Values stored under DisplayMode; initDisplayMode picks FILL.
	 */
	public static final String DISPLAY_MODE_ORIGIN = "ORIGIN";
	public static final String DISPLAY_MODE_FILL = "FILL";

	private static final String PREF_NAME = "PREF_GLOBAL_PRINT_OPTION";
	private static final String KEY_PRINT_SERVICE_STATUS = "PrintServiceStatus";
	private static final String KEY_SELECT_PHOTO_TYPE = "SelectPhotoType";
	private static final String KEY_SELECT_PHOTO_SIZE = "SelectPhotoSize";
	private static final String KEY_SELECT_PHOTO_SOURCE = "SelectPhotoSource";
	private static final String KEY_IS_ADD_WHITE_BORDER = "IsAddWhiteBorder";
	private static final String KEY_SURFACE_TEXTURE = "SurfaceTexture";
	private static final String KEY_DISPLAY_MODE = "DisplayMode";

	private Context m_Context = null;

	private String m_PrintServiceStatus = null;
	private String m_SelectPhotoType = null;
	private String m_SelectPhotoSize = null;
	private String m_SelectPhotoSource = null;
	/**
	 * Boxed types, so that null can mean not chosen, which a primitive cannot hold.
	 */
	private Boolean m_IsAddWhiteBorder = null;
	private Integer m_SurfaceTexture = null;
	private String m_DisplayMode = null;

	public GlobalPrintOption( Context context )
	{
		m_Context = context;
	}

	private SharedPreferences getPref()
	{
		return m_Context.getSharedPreferences( PREF_NAME, Context.MODE_PRIVATE );
	}

	public void restore()
	{
		SharedPreferences pref = getPref();
		m_PrintServiceStatus = pref.getString( KEY_PRINT_SERVICE_STATUS, null );
		m_SelectPhotoType = pref.getString( KEY_SELECT_PHOTO_TYPE, null );
		m_SelectPhotoSize = pref.getString( KEY_SELECT_PHOTO_SIZE, null );
		m_SelectPhotoSource = pref.getString( KEY_SELECT_PHOTO_SOURCE, null );
		// getBoolean and getInt cannot return null, so contains() decides. An absent key stays
		// null instead of becoming false or 1.
		m_IsAddWhiteBorder = pref.contains( KEY_IS_ADD_WHITE_BORDER ) ? pref.getBoolean( KEY_IS_ADD_WHITE_BORDER, false ) : null;
		m_SurfaceTexture = pref.contains( KEY_SURFACE_TEXTURE ) ? pref.getInt( KEY_SURFACE_TEXTURE, 1 ) : null;
		m_DisplayMode = pref.getString( KEY_DISPLAY_MODE, null );
	}

	/**
	 * Writes every chosen value. Values still null leave what is stored, so a screen that only
	 * sets one option (KioskPrintFragment, without restore) keeps the others.
	 */
	public void save()
	{
		SharedPreferences.Editor editor = getPref().edit();
		putIfChosen( editor, KEY_PRINT_SERVICE_STATUS, m_PrintServiceStatus );
		putIfChosen( editor, KEY_SELECT_PHOTO_TYPE, m_SelectPhotoType );
		putIfChosen( editor, KEY_SELECT_PHOTO_SIZE, m_SelectPhotoSize );
		putIfChosen( editor, KEY_SELECT_PHOTO_SOURCE, m_SelectPhotoSource );
		putIfChosen( editor, KEY_DISPLAY_MODE, m_DisplayMode );

		if( m_IsAddWhiteBorder != null )
			editor.putBoolean( KEY_IS_ADD_WHITE_BORDER, m_IsAddWhiteBorder );

		if( m_SurfaceTexture != null )
			editor.putInt( KEY_SURFACE_TEXTURE, m_SurfaceTexture );

		// commit() writes the changes before returning, so a restore() that follows sees them.
		editor.commit();
	}

	private void putIfChosen( SharedPreferences.Editor editor, String key, String value )
	{
		if( value != null )
			editor.putString( key, value );
	}

	public void clear()
	{
		m_PrintServiceStatus = null;
		m_SelectPhotoType = null;
		m_SelectPhotoSize = null;
		m_SelectPhotoSource = null;
		m_IsAddWhiteBorder = null;
		m_SurfaceTexture = null;
		m_DisplayMode = null;
		// Empties the whole preference file, so a later restore() leaves every field null.
		getPref().edit().clear().commit();
	}

	// Print service status
	public boolean available_PrintServiceStatus() { return m_PrintServiceStatus != null; }
	/**
	 * Sets the online-print status string as the default.
	 */
	public void initPrintServiceStatus() { m_PrintServiceStatus = "printService_onlinePrint"; }
	public String getPrintServiceStatus() { return m_PrintServiceStatus; }
	public void setPrintServiceStatus( String status ) { m_PrintServiceStatus = status; }

	// Photo type
	public boolean available_SelectPhotoType() { return m_SelectPhotoType != null; }
	public void initSelectPhotoType() { m_SelectPhotoType = TYPE_GENERAL_PHOTO; }
	public String getSelectPhotoType() { return m_SelectPhotoType; }
	public void setSelectPhotoType( String type ) { m_SelectPhotoType = type; }

	// Photo size
	public boolean available_SelectPhotoSize() { return m_SelectPhotoSize != null; }
	public void initSelectPhotoSize() { m_SelectPhotoSize = SIZE_4X6; }
	public String getSelectPhotoSize() { return m_SelectPhotoSize; }
	public void setSelectPhotoSize( String size ) { m_SelectPhotoSize = size; }

	// Photo source
	public boolean available_SelectPhotoSource() { return m_SelectPhotoSource != null; }
	public void initSelectPhotoSource() { m_SelectPhotoSource = SOURCE_MOBLIE_ALBUM; }
	public String getSelectPhotoSource() { return m_SelectPhotoSource; }
	public void setSelectPhotoSource( String source ) { m_SelectPhotoSource = source; }

	// White border
	public boolean available_IsAddWhiteBorder() { return m_IsAddWhiteBorder != null; }
	public void initIsAddWhiteBorder() { m_IsAddWhiteBorder = false; }
	/**
	 * An unchosen value reads as false, meaning no white border.
	 */
	public boolean getIsAddWhiteBorder() { return m_IsAddWhiteBorder != null && m_IsAddWhiteBorder; }
	public void setIsAddWhiteBorder( boolean isAddWhiteBorder ) { m_IsAddWhiteBorder = isAddWhiteBorder; }

	// Surface texture: 1 glossy (the default), 2 foggy
	public boolean available_SurfaceTexture() { return m_SurfaceTexture != null; }
	public void initSurfaceTexture() { m_SurfaceTexture = 1; }
	/**
	 * An unchosen value reads as 1, the glossy default, so callers never unbox a null.
	 */
	public int getSurfaceTexture() { return m_SurfaceTexture == null ? 1 : m_SurfaceTexture; }
	public void setSurfaceTexture( int texture ) { m_SurfaceTexture = texture; }

	// Display mode
	public boolean available_DisplayMode() { return m_DisplayMode != null; }
	public void initDisplayMode() { m_DisplayMode = DISPLAY_MODE_FILL; }
	public String getDisplayMode() { return m_DisplayMode; }
	public void setDisplayMode( String displayMode ) { m_DisplayMode = displayMode; }
}
