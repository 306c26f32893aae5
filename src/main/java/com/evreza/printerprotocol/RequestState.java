/*
 * Collects int request codes as public static final constants with distinct values from 300 to
 * 341, leaving 318 through 324 unassigned. Most requests have an adjacent ERROR code, and some add
 * PROGRESS or DUETO_PRINTER variants, so each related group takes a consecutive run of numbers.
 */
package com.evreza.printerprotocol;

public class RequestState {
	/** 發出檢查列印是否完成的要求*/
	public static final int REQUEST_CHECK_PRINT_COMPLETE			= 300;
	/**
	 * The print-complete check's follow-up codes continue consecutively from 300 and end at 304.
	 */
	public static final int REQUEST_CHECK_PRINT_COMPLETE_SAVE_COUNTER= 301;
	public static final int REQUEST_CHECK_PRINT_COMPLETE_SET_PRINTER_STATUS= 302;
	public static final int REQUEST_CHECK_PRINT_COMPLETE_ERROR_DUETO_PRINTER	= 303;
	public static final int REQUEST_CHECK_PRINT_COMPLETE_ERROR		= 304;
	/** 發出恢復PRINTER狀態的要求*/
	public static final int REQUEST_RECOVERY_PRINTER				= 305;
	public static final int REQUEST_RECOVERY_PRINTER_ERROR			= 306;
	/** 發出傳送相片的要求*/
	public static final int REQUEST_SEND_PHOTO						= 307;
	public static final int REQUEST_SEND_PHOTO_ERROR				= 308;
	public static final int REQUEST_SEND_PHOTO_ERROR_DUETO_PRINTER= 309;
	/** 發出取得PRINTER資訊的要求*/
	public static final int REQUEST_GET_PRINTER_INFO				= 310;
	public static final int REQUEST_GET_PRINTER_INFO_ERROR			= 311;
	/** 連線逾時*/
	public static final int REQUEST_TIMEOUT_ERROR					= 312;
	
	/**
	 * Two completion codes, 313 and 314, sit between the timeout code and the firmware burn group.
	 */
	public static final int REQUEST_COMPLETE_DUETO_SAME_VERSION	= 313;
	public static final int REQUEST_COMPLETE_DUETO_CHECK_SUM_ERROR	= 314;
	
	public static final int REQUEST_BURN_FIRMWARE					= 315;
	public static final int REQUEST_BURN_FIRMWARE_PROGRESS			= 316;
	public static final int REQUEST_BURN_FIRMWARE_ERROR				= 317;
	/** 對printer下達get print status指令*/
	public static final int REQUEST_GET_PRINT_STATUS				= 329;
	public static final int REQUEST_GET_PRINT_STATUS_PROGRESS		= 330;
	/** 對printer下達get print status指令, 再試一次*/
	public static final int REQUEST_GET_PRINT_STATUS_PROGRESS_AGAIN	= 331;
	public static final int REQUEST_GET_PRINT_STATUS_ERROR			= 332;
	public static final int REQUEST_GET_PRINT_STATUS_ERROR_DUETO_PRINTER= 333;
	/** 對printer下達get frame count指令*/
	public static final int REQUEST_GET_FRAME_COUNT					= 334;
	public static final int REQUEST_GET_FRAME_COUNT_ERROR			= 335;
	public static final int REQUEST_GET_FRAME_COUNT_ERROR_DUETO_PRINTER= 336;
	
	/**
	 * Standalone code with no ERROR counterpart in this class.
	 */
	public static final int REQUEST_SET_PRINT_COUNT			= 337;
	
	/** 發出取得WIFI 設定全部項目的要求*/
	public static final int REQUEST_SETTING_ITEM_ALL				= 338;
	public static final int REQUEST_SETTING_ITEM_ALL_ERROR			= 339;	
	/** 發出自動關機的要求*/
	public static final int REQUEST_AUTO_POWER_OFF					= 340;
	public static final int REQUEST_AUTO_POWER_OFF_ERROR			= 341;
	/** 發出取得WIFI設定的要求*/
	public static final int REQUEST_GET_WIFI_SETTING				= 325;
	public static final int REQUEST_GET_WIFI_SETTING_ERROR			= 326;
	
	public static final int REQUEST_SET_WIFI_SETTING				= 327;
	public static final int REQUEST_SET_WIFI_SETTING_ERROR			= 328;
	
	
}
