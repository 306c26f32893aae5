/*
 * String constants that serve as named keys, grouped by name prefix. Code that stores a value
 * under one of these keys and code that reads it back must use the same constant, because entries
 * are matched by string equality. Each value is distinct, so no two keys can overwrite each
 * other's entry. Apart from the two photo list keys, each value spells its own constant name.
 */
package com.evreza.jumpinfo;

/**
 * The class holds only static final String fields that are set from literals, so they are
 * compile-time constants. Java copies such values into every class that refers to them, so
 * changing a value here takes effect only after those classes are recompiled.
 */
public class JumpBundleMessage {
	/**
	 * The keys in this first group share no suffix. The type stored under each key is set by
	 * whatever code writes and reads it, not by this class.
	 */
	public static final String BUNDLE_MSG_GCM_APP_MODE = "BUNDLE_MSG_GCM_APP_MODE"; 
	public static final String BUNDLE_MSG_VERIFY = "BUNDLE_MSG_VERIFY"; 
	public static final String BUNDLE_MSG_WIRELESS_TYPE = "BUNDLE_MSG_WIRELESS_TYPE"; 
	public static final String BUNDLE_MSG_PASSWORD = "BUNDLE_MSG_PASSWORD"; 
	public static final String BUNDLE_MSG_SSID = "BUNDLE_MSG_SSID"; 
	public static final String BUNDLE_MSG_TO_WHERE = "BUNDLE_MSG_TO_WHERE"; 
	public static final String BUNDLE_MSG_BEGINNING_OF_ANIMATION = "BUNDLE_MSG_BEGINNING_OF_ANIMATION"; 
	public static final String BUNDLE_MSG_VERIFY_PROCESS = "BUNDLE_MSG_VERIFY_PROCESS"; 
	public static final String BUNDLE_MSG_CLOUD_MESSAGE_TYPE = "BUNDLE_MSG_CLOUD_MESSAGE_TYPE"; 
	
	/**
	 * The print count and the two print paths, for the photo and the mask, are three separate
	 * keys, so each one is stored and looked up on its own.
	 */
	public static final String BUNDLE_MSG_PRINT_COUNT = "BUNDLE_MSG_PRINT_COUNT";
	public static final String BUNDLE_MSG_PRINT_PHOTO_PATH = "BUNDLE_MSG_PRINT_PHOTO_PATH";
	public static final String BUNDLE_MSG_PRINT_MASK_PATH = "BUNDLE_MSG_PRINT_MASK_PATH";
	
	/**
	 * Each LAST_ key names one earlier setting: the border, the border catalog, the filter id, the
	 * rotation or the edit.
	 */
	public static final String BUNDLE_MSG_LAST_BORDER = "BUNDLE_MSG_LAST_BORDER";
	public static final String BUNDLE_MSG_LAST_BORDER_CATALOG = "BUNDLE_MSG_LAST_BORDER_CATALOG";
	public static final String BUNDLE_MSG_LAST_FILTER_ID = "BUNDLE_MSG_LAST_FILTER_ID";	
	public static final String BUNDLE_MSG_LAST_ROTATE = "BUNDLE_MSG_LAST_ROTATE";	
	public static final String BUNDLE_MSG_LAST_EDIT = "BUNDLE_MSG_LAST_EDIT";	
	
	/**
	 * This key and the next have values that read BUNDLE_MSG_SELECT_..._LIST rather than matching
	 * their constant names, so a string literal copied from the name would not find the entry;
	 * always refer to the constant. Their _LIST suffix keeps them different from the
	 * SELECT_PHOTO_PATH and SELECT_PHOTO_ID keys below, so the list entries and the single-photo
	 * entries never collide.
	 */
	public static final String BUNDLE_MSG_PHOTO_PATH_LIST = "BUNDLE_MSG_SELECT_PHOTO_PATH_LIST";
	public static final String BUNDLE_MSG_PHOTO_ID_LIST = "BUNDLE_MSG_SELECT_PHOTO_ID_LIST";
	public static final String BUNDLE_MSG_SELECT_PHOTO_PATH = "BUNDLE_MSG_SELECT_PHOTO_PATH";
	public static final String BUNDLE_MSG_SELECT_PHOTO_ID = "BUNDLE_MSG_SELECT_PHOTO_ID";
	public static final String BUNDLE_MSG_TOTAL_THUMBNAILS = "BUNDLE_MSG_TOTAL_THUMBNAILS";
	
	/**
	 * Every collage key carries the BUNDLE_MSG_COLLAGE_ prefix in both its name and its value,
	 * which keeps the group apart from the photo keys above even where the words overlap, as with
	 * the edit photo paths.
	 */
	public static final String BUNDLE_MSG_COLLAGE_LAST_EDIT_PHOTO_XMLS = "BUNDLE_MSG_COLLAGE_LAST_EDIT_PHOTO_XMLS";
	public static final String BUNDLE_MSG_COLLAGE_EDIT_PHOTO_PATHS = "BUNDLE_MSG_COLLAGE_EDIT_PHOTO_PATHS";
	public static final String BUNDLE_MSG_COLLAGE_FOLLOW = "BUNDLE_MSG_COLLAGE_FOLLOW";
	public static final String BUNDLE_MSG_COLLAGE_SELECT_VIEW_INDEX = "BUNDLE_MSG_COLLAGE_SELECT_VIEW_INDEX";
	public static final String BUNDLE_MSG_COLLAGE_MODE = "BUNDLE_MSG_COLLAGE_MODE";
	public static final String BUNDLE_MSG_COLLAGE_FILE_VERTICAL = "BUNDLE_MSG_COLLAGE_FILE_VERTICAL";	
	public static final String BUNDLE_MSG_COLLAGE_DEFAULT_PHOTO_PHOTO_PATH = "BUNDLE_MSG_COLLAGE_DEFAULT_PHOTO_PHOTO_PATH";	
	public static final String BUNDLE_MSG_COLLAGE_SELECT_COLLAGE_FILE = "BUNDLE_MSG_COLLAGE_SELECT_COLLAGE_FILE";	
	
	/**
	 * The temporary file's path and id use two keys, so a reader can fetch either one without the
	 * other.
	 */
	public static final String BUNDLE_MSG_TEMP_FILE_PATH = "BUNDLE_MSG_TEMP_FILE_PATH";
	public static final String BUNDLE_MSG_TEMP_FILE_ID = "BUNDLE_MSG_TEMP_FILE_ID";
	
	/**
	 * The album id and the album name likewise use one key each.
	 */
	public static final String BUNDLE_MSG_ALBUM_ID = "BUNDLE_MSG_ALBUM_ID";
	public static final String BUNDLE_MSG_ALBUM_NAME = "BUNDLE_MSG_ALBUM_NAME";
	
	/**
	 * The two JUMP_INFO keys differ only by the _UPLOADER suffix, and their values differ in the
	 * same way, so each has its own entry.
	 */
	public static final String BUNDLE_MSG_JUMP_INFO = "BUNDLE_MSG_JUMP_INFO"; 
	public static final String BUNDLE_MSG_JUMP_INFO_UPLOADER = "BUNDLE_MSG_JUMP_INFO_UPLOADER"; 
	public static final String BUNDLE_MSG_SHOW_EDM = "BUNDLE_MSG_SHOW_EDM"; 
	public static final String BUNDLE_MSG_UPLOADER = "BUNDLE_MSG_UPLOADER"; 
	public static final String BUNDLE_MSG_DOWNLOAD_CENTER_GO_TO_WHERE = "BUNDLE_MSG_DOWNLOAD_CENTER_GO_TO_WHERE"; 
	
	/**
	 * The BCI keys form parallel groups. These eight hold the text fields, and each of the next
	 * five groups repeats the same eight field names with one suffix: _ALIGN, _FONT_COLOR,
	 * _FONT_SIZE, _TOP or _LEFT. A new text field needs a key in every group before it can be
	 * styled and placed the way the others are.
	 */
	public static final String BUNDLE_MSG_BCI_NAME = "BUNDLE_MSG_BCI_NAME";
	public static final String BUNDLE_MSG_BCI_COMPANY = "BUNDLE_MSG_BCI_COMPANY";
	public static final String BUNDLE_MSG_BCI_TITLE = "BUNDLE_MSG_BCI_TITLE";
	public static final String BUNDLE_MSG_BCI_TELEPHONE = "BUNDLE_MSG_BCI_TELEPHONE";
	public static final String BUNDLE_MSG_BCI_MOBILE_PHONE = "BUNDLE_MSG_BCI_MOBILE_PHONE";
	public static final String BUNDLE_MSG_BCI_WEBSITE = "BUNDLE_MSG_BCI_WEBSITE";
	public static final String BUNDLE_MSG_BCI_EMAIL = "BUNDLE_MSG_BCI_EMAIL";
	public static final String BUNDLE_MSG_BCI_MISC = "BUNDLE_MSG_BCI_MISC";
	
	/**
	 * The align group adds QRCODE. QRCODE has no text key and no font color or font size key, only
	 * align, top, left, width and height.
	 */
	public static final String BUNDLE_MSG_BCI_NAME_ALIGN = "BUNDLE_MSG_BCI_NAME_ALIGN";
	public static final String BUNDLE_MSG_BCI_COMPANY_ALIGN = "BUNDLE_MSG_BCI_COMPANY_ALIGN";		
	public static final String BUNDLE_MSG_BCI_TITLE_ALIGN = "BUNDLE_MSG_BCI_TITLE_ALIGN";		
	public static final String BUNDLE_MSG_BCI_TELEPHONE_ALIGN = "BUNDLE_MSG_BCI_TELEPHONE_ALIGN";	
	public static final String BUNDLE_MSG_BCI_MOBILE_PHONE_ALIGN = "BUNDLE_MSG_BCI_MOBILE_PHONE_ALIGN";	
	public static final String BUNDLE_MSG_BCI_WEBSITE_ALIGN = "BUNDLE_MSG_BCI_WEBSITE_ALIGN";	
	public static final String BUNDLE_MSG_BCI_EMAIL_ALIGN = "BUNDLE_MSG_BCI_EMAIL_ALIGN";	
	public static final String BUNDLE_MSG_BCI_MISC_ALIGN = "BUNDLE_MSG_BCI_MISC_ALIGN";	
	public static final String BUNDLE_MSG_BCI_QRCODE_ALIGN = "BUNDLE_MSG_BCI_QRCODE_ALIGN";	
	
	/**
	 * The font color keys cover exactly the eight text fields, with nothing for QRCODE.
	 */
	public static final String BUNDLE_MSG_BCI_NAME_FONT_COLOR = "BUNDLE_MSG_BCI_NAME_FONT_COLOR";
	public static final String BUNDLE_MSG_BCI_COMPANY_FONT_COLOR = "BUNDLE_MSG_BCI_COMPANY_FONT_COLOR";
	public static final String BUNDLE_MSG_BCI_TITLE_FONT_COLOR = "BUNDLE_MSG_BCI_TITLE_FONT_COLOR";
	public static final String BUNDLE_MSG_BCI_TELEPHONE_FONT_COLOR = "BUNDLE_MSG_BCI_TELEPHONE_FONT_COLOR";
	public static final String BUNDLE_MSG_BCI_MOBILE_PHONE_FONT_COLOR = "BUNDLE_MSG_BCI_MOBILE_PHONE_FONT_COLOR";
	public static final String BUNDLE_MSG_BCI_WEBSITE_FONT_COLOR = "BUNDLE_MSG_BCI_WEBSITE_FONT_COLOR";
	public static final String BUNDLE_MSG_BCI_EMAIL_FONT_COLOR = "BUNDLE_MSG_BCI_EMAIL_FONT_COLOR";
	public static final String BUNDLE_MSG_BCI_MISC_FONT_COLOR = "BUNDLE_MSG_BCI_MISC_FONT_COLOR";
	
	/**
	 * The font size keys match the font color keys one for one, eight in all.
	 */
	public static final String BUNDLE_MSG_BCI_NAME_FONT_SIZE = "BUNDLE_MSG_BCI_NAME_FONT_SIZE";
	public static final String BUNDLE_MSG_BCI_COMPANY_FONT_SIZE = "BUNDLE_MSG_BCI_COMPANY_FONT_SIZE";
	public static final String BUNDLE_MSG_BCI_TITLE_FONT_SIZE = "BUNDLE_MSG_BCI_TITLE_FONT_SIZE";
	public static final String BUNDLE_MSG_BCI_TELEPHONE_FONT_SIZE = "BUNDLE_MSG_BCI_TELEPHONE_FONT_SIZE";
	public static final String BUNDLE_MSG_BCI_MOBILE_PHONE_FONT_SIZE = "BUNDLE_MSG_BCI_MOBILE_PHONE_FONT_SIZE";
	public static final String BUNDLE_MSG_BCI_WEBSITE_FONT_SIZE = "BUNDLE_MSG_BCI_WEBSITE_FONT_SIZE";
	public static final String BUNDLE_MSG_BCI_EMAIL_FONT_SIZE = "BUNDLE_MSG_BCI_EMAIL_FONT_SIZE";
	public static final String BUNDLE_MSG_BCI_MISC_FONT_SIZE = "BUNDLE_MSG_BCI_MISC_FONT_SIZE";
	
	/**
	 * This group declares TITLE before NAME, unlike the groups above. The order of declaration has
	 * no effect, because each key is matched only by its string.
	 */
	public static final String BUNDLE_MSG_BCI_TITLE_TOP = "BUNDLE_MSG_BCI_TITLE_TOP";
	public static final String BUNDLE_MSG_BCI_NAME_TOP = "BUNDLE_MSG_BCI_NAME_TOP";
	public static final String BUNDLE_MSG_BCI_COMPANY_TOP = "BUNDLE_MSG_BCI_COMPANY_TOP";	
	public static final String BUNDLE_MSG_BCI_TELEPHONE_TOP = "BUNDLE_MSG_BCI_TELEPHONE_TOP";	
	public static final String BUNDLE_MSG_BCI_MOBILE_PHONE_TOP = "BUNDLE_MSG_BCI_MOBILE_PHONE_TOP";	
	public static final String BUNDLE_MSG_BCI_WEBSITE_TOP = "BUNDLE_MSG_BCI_WEBSITE_TOP";	
	public static final String BUNDLE_MSG_BCI_EMAIL_TOP = "BUNDLE_MSG_BCI_EMAIL_TOP";	
	public static final String BUNDLE_MSG_BCI_QRCODE_TOP = "BUNDLE_MSG_BCI_QRCODE_TOP";	
	public static final String BUNDLE_MSG_BCI_MISC_TOP = "BUNDLE_MSG_BCI_MISC_TOP";
	
	/**
	 * The left keys pair one to one with the top keys: nine each, with QRCODE included.
	 */
	public static final String BUNDLE_MSG_BCI_TITLE_LEFT = "BUNDLE_MSG_BCI_TITLE_LEFT";
	public static final String BUNDLE_MSG_BCI_NAME_LEFT = "BUNDLE_MSG_BCI_NAME_LEFT";
	public static final String BUNDLE_MSG_BCI_COMPANY_LEFT = "BUNDLE_MSG_BCI_COMPANY_LEFT";	
	public static final String BUNDLE_MSG_BCI_TELEPHONE_LEFT = "BUNDLE_MSG_BCI_TELEPHONE_LEFT";			
	public static final String BUNDLE_MSG_BCI_MOBILE_PHONE_LEFT = "BUNDLE_MSG_BCI_MOBILE_PHONE_LEFT";		
	public static final String BUNDLE_MSG_BCI_WEBSITE_LEFT = "BUNDLE_MSG_BCI_WEBSITE_LEFT";		
	public static final String BUNDLE_MSG_BCI_EMAIL_LEFT = "BUNDLE_MSG_BCI_EMAIL_LEFT";		
	public static final String BUNDLE_MSG_BCI_QRCODE_LEFT = "BUNDLE_MSG_BCI_QRCODE_LEFT";		
	public static final String BUNDLE_MSG_BCI_MISC_LEFT = "BUNDLE_MSG_BCI_MISC_LEFT";
	
	/**
	 * Width and height keys exist only for QRCODE. The text fields get no size keys other than
	 * font size.
	 */
	public static final String BUNDLE_MSG_BCI_QRCODE_WIDTH = "BUNDLE_MSG_BCI_QRCODE_WIDTH";	
	public static final String BUNDLE_MSG_BCI_QRCODE_HEIGHT = "BUNDLE_MSG_BCI_QRCODE_HEIGHT";		
	
	/**
	 * The GCI keys follow the BCI pattern with three text fields: FROMSOMEONE, TOSOMEONE and
	 * CONTENTTYPE.
	 */
	public static final String BUNDLE_MSG_GCI_FROMSOMEONE = "BUNDLE_MSG_GCI_FROMSOMEONE";	
	public static final String BUNDLE_MSG_GCI_TOSOMEONE = "BUNDLE_MSG_GCI_TOSOMEONE";	
	public static final String BUNDLE_MSG_GCI_CONTENTTYPE = "BUNDLE_MSG_GCI_CONTENTTYPE";	
	
	/**
	 * Each of the three GCI fields gets one key for each of align, font color, font size, top and
	 * left, fifteen keys in all, with no QRCODE entry.
	 */
	public static final String BUNDLE_MSG_GCI_FROMSOMEONE_ALIGN = "BUNDLE_MSG_GCI_FROMSOMEONE_ALIGN";	
	public static final String BUNDLE_MSG_GCI_TOSOMEONE_ALIGN = "BUNDLE_MSG_GCI_TOSOMEONE_ALIGN";		
	public static final String BUNDLE_MSG_GCI_CONTENTTYPE_ALIGN = "BUNDLE_MSG_GCI_CONTENTTYPE_ALIGN";	
	
	public static final String BUNDLE_MSG_GCI_FROMSOMEONE_FONT_COLOR = "BUNDLE_MSG_GCI_FROMSOMEONE_FONT_COLOR";	
	public static final String BUNDLE_MSG_GCI_TOSOMEONE_FONT_COLOR = "BUNDLE_MSG_GCI_TOSOMEONE_FONT_COLOR";	
	public static final String BUNDLE_MSG_GCI_CONTENTTYPE_FONT_COLOR = "BUNDLE_MSG_GCI_CONTENTTYPE_FONT_COLOR";	
	
	public static final String BUNDLE_MSG_GCI_FROMSOMEONE_FONT_SIZE = "BUNDLE_MSG_GCI_FROMSOMEONE_FONT_SIZE";	
	public static final String BUNDLE_MSG_GCI_TOSOMEONE_FONT_SIZE = "BUNDLE_MSG_GCI_TOSOMEONE_FONT_SIZE";	
	public static final String BUNDLE_MSG_GCI_CONTENTTYPE_FONT_SIZE = "BUNDLE_MSG_GCI_CONTENTTYPE_FONT_SIZE";	
	
	public static final String BUNDLE_MSG_GCI_FROMSOMEONE_TOP = "BUNDLE_MSG_GCI_FROMSOMEONE_TOP";	
	public static final String BUNDLE_MSG_GCI_TOSOMEONE_TOP = "BUNDLE_MSG_GCI_TOSOMEONE_TOP";	
	public static final String BUNDLE_MSG_GCI_CONTENTTYPE_TOP = "BUNDLE_MSG_GCI_CONTENTTYPE_TOP";		
	
	public static final String BUNDLE_MSG_GCI_FROMSOMEONE_LEFT = "BUNDLE_MSG_GCI_FROMSOMEONE_LEFT";	
	public static final String BUNDLE_MSG_GCI_TOSOMEONE_LEFT = "BUNDLE_MSG_GCI_TOSOMEONE_LEFT";	
	public static final String BUNDLE_MSG_GCI_CONTENTTYPE_LEFT = "BUNDLE_MSG_GCI_CONTENTTYPE_LEFT";		
	
	/* AD Video */
	public static final String BUNDLE_MSG_AD_VIDEO_ID = "BUNDLE_MSG_AD_VIDEO_ID"; 
	/**
	 * The path, watch point and country keys sit beside the id key under the same AD_VIDEO_
	 * prefix, one entry each.
	 */
	public static final String BUNDLE_MSG_AD_VIDEO_PATH = "BUNDLE_MSG_AD_VIDEO_PATH"; 
	public static final String BUNDLE_MSG_AD_VIDEO_WATCH_POINT = "BUNDLE_MSG_AD_VIDEO_WATCH_POINT"; 
	public static final String BUNDLE_MSG_AD_VIDEO_COUNTRY = "BUNDLE_MSG_AD_VIDEO_COUNTRY"; 
	
	/* Particle */
	public static final String BUNDLE_MSG_PARTICLE_COLOR_PATH = "BUNDLE_MSG_PARTICLE_COLOR_PATH"; 
	/**
	 * The two particle path keys differ only by COLOR versus GS, and their values differ the same
	 * way.
	 */
	public static final String BUNDLE_MSG_PARTICLE_GS_PATH = "BUNDLE_MSG_PARTICLE_GS_PATH"; 
}
