/*
 * Runs the screen where a print order's photo size, photo source, white border and display mode
 * are chosen before photos are picked. The choices live in a GlobalPrintOption that onCreate
 * restores and fills with defaults. Each option click handler writes to it, and onPause saves it.
 * On every resume, setButtonStatus replays the stored choices through those same handlers, so the
 * button labels, m_Source and the store agree. The confirm button checks the storage permission,
 * then opens AlbumActivity or MemberActivity depending on the source and PRINT_WAY; AlbumActivity
 * results are passed back to this screen's caller. A shopping-cart edit arrives as an _id extra
 * that onResume can turn into an immediate AlbumActivity launch, and a stored channel flag makes
 * onResume fetch a published version and show either a forced-update dialog or a family
 * instructions dialog.
 */
package com.evreza.hitikiosk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evreza.debug.LogManager;
import com.evreza.io.OnlinePrintUploader;
import com.evreza.utility.UtilityAppInfo;

/**
 * Keeps per-screen copies of some options beside the GlobalPrintOption store. m_Source is the one
 * that drives navigation: onNextClick and onRequestPermissionsResult branch on it. Because
 * setButtonStatus always calls one of the two source handlers after onResume reads the edit
 * bundle, m_Source holds one of the two source constants once the screen has resumed.
 */
public class PhotoSizeSourceActivity extends Activity {
	
	/**
	 * Request code passed to requestPermissions in onNextClick; onRequestPermissionsResult acts
	 * only when the code matches this value.
	 */
	public static final int TAG_USE_EXTERN_STORAGE = 1;
	
	// Option
	private GlobalPrintOption m_GlobalPrintOption = null;
	/**
	 * Used only in the cloud-album branch with print way 55, where its stored flow value decides
	 * whether the member screen is started at all.
	 */
	private OnlinePrintUploader m_onlinePrintUploader = null;
	
	// Debug
	private LogManager LOG = null;
	
	// Broadcast
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null;
	
	// Button
	private ImageButton m_Back_Button = null;
	/**
	 * Wired to onNextClick, which does the permission check and then the navigation.
	 */
	private Button m_Confirm_Button = null;
	
	// Layout & image view & text view
	private TextView m_Title_TextView = null;

	/**
	 * The row of option buttons. Opening a picker panel makes it INVISIBLE, so it keeps its space
	 * in the layout, and choosing an option makes it VISIBLE again.
	 */
	private LinearLayout m_SelectButton_LinearLayou = null;
	private Button m_SelectPhotoSize_Button = null;
	private RelativeLayout m_SelectPhotoSize_RelativeLayout = null;
	private LinearLayout m_General_Photo_LinearLayout = null;
	private Button m_4x6_Button = null;
	private Button m_6x8_Button = null;
	private LinearLayout m_Id_Photo_LinearLayout = null;
	private Button m_OneInch_Button = null;
	private Button m_TwoInches_Button = null;
	private Button m_UsaVisa_Button = null;
	
	private Button m_SelectPhotoSource_Button = null;
	private RelativeLayout m_SelectPhotoSource_RelativeLayout = null;
	private Button m_MobileAlbum_Button = null;
	private Button m_CloudAlbum_Button = null;
	
	private Button m_SelectWhiteBorder_Button = null;
	private RelativeLayout m_SelectWhiteBorder_RelativeLayout = null;
	private Button m_WhiteBorder_Button = null;
	private Button m_NoWhiteBorder_Button = null;
	
	private Button m_SelectDisplayMode_Button = null;
	private RelativeLayout m_SelectDisplayMode_RelativeLayout = null;
	private Button m_Origin_Button = null;
	private Button m_Fill_Button = null;
	
	// Data
	private int m_PhotoType = 50;
	/**
	 * Both defaults match the fallbacks in getTriggerIntentExtras, which overwrites them in
	 * onCreate. Photo type 50 with print way 55 is the only pairing for which initUIComponent
	 * shows the white border and display mode buttons and setButtonStatus reads those two options
	 * from the store.
	 */
	private int m_PrintWay = 55;
	/**
	 * Read first from the launching intent and later from a 122 result. While it is true, every
	 * onResume re-reads the edit bundle and relaunches AlbumActivity.
	 */
	private boolean m_isGetShoppingcartEditBundle = false;
	/**
	 * Set once a 122 result returns 62. Together with a false m_isGetShoppingcartEditBundle it
	 * stops onResume from reopening the album, and it makes onBackPressed report 62 to the caller.
	 */
	private boolean m_isShoppingcartEditBack = false;
	
	/**
	 * -1 means no cart row is being edited. Any value above -1 comes from the _id extra and sends
	 * album launches through request code 122 instead of 104, with the row id attached.
	 */
	private long m_RowId = -1;
	/**
	 * These fields hold a cart row's options copied from the intent extras in
	 * getShoppingCartEditBundle. m_Source, m_DisplayMode and m_isWhiteBorder are also rewritten by
	 * the option click handlers.
	 */
	private String m_Type = null;
	private String m_Size = null;
	private String m_Source = null;
	private String m_DisplayMode = null;
	private int m_Texture = 1;
	private boolean m_isWhiteBorder = false;
	
	// Dialog
	private Dialog m_DisplayMode_Dialog = null;
	/**
	 * This dialog and the one below are built on first use by their show methods and reused after
	 * that, so their texts and listeners are set only once.
	 */
	private Dialog m_FamilyAlert_Dialog = null;
	private Dialog m_UpdateVersion_Dialog = null;
	/**
	 * All three dialog builders share these view fields. Each builder inflates a new view into
	 * them, so after a later build they point into the newest dialog, while each dialog keeps the
	 * content view it was given.
	 */
	private View m_Dialog_View = null;
	private TextView m_DialogTitle_TextView = null;
	private TextView m_DialogMessage_TextView1 = null;
	private TextView m_DialogMessage_TextView2 = null;
	private TextView m_DialogMessage_TextView3 = null;
	private TextView m_FamilyMessage_TextView1 = null;
	private TextView m_FamilyMessage_TextView2 = null;
	private TextView m_FamilyMessage_TextView3 = null;
	private TextView m_FamilyMessage_TextView4 = null;
	private TextView m_FamilyMessage_TextView5 = null;
	private TextView m_FamilyMessage_TextView6 = null;
	private TextView m_FamilyMessage_TextView7 = null;
	private TextView m_FamilyMessage_TextView8 = null;
	private Button m_DialogPositive_Button = null;
	
	private String currentVersion = null;
    private String oldVersion = null;
	
    private String update_url = "https://play.google.com/store/apps/details?id=com.evreza.likoda&hl=zh_TW";
    
    private Runnable mutiThread = new Runnable() {
    	@Override
    	public void run() {
    	}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The order of these steps matters. LOG must exist before anything logs. The store must be
		// restored before getTriggerIntentExtras sets the photo type on it. The intent extras must
		// be read before initUIComponent, which hides and shows buttons based on m_PhotoType and
		// m_PrintWay.
		initLogManager();
		LOG.d("onCreate()");
		// Android requires requestWindowFeature to be called before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_size_source);

		initGlobalPhotoPrintInfo();
		m_onlinePrintUploader = new OnlinePrintUploader(this);
		// The receiver is registered for the whole life of the activity; onDestroy unregisters it.
		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver(this);
		m_ActivityActionBroadcastReceiver.register();
		
		getTriggerIntentExtras();
		initUIComponent();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LOG.d("test-onStart()");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		LOG.d("onResume()");
		LOG.i("m_isGetShoppingcartEditBundle:" + m_isGetShoppingcartEditBundle);
		LOG.i("m_isShoppingcartEditBack:" + m_isShoppingcartEditBack);
		
		// The edit bundle is re-read when a result asked for it, or while no edit has come back
		// yet. For example, on the first resume after a launch with _id 7 both flags are false, so
		// the condition is true and AlbumActivity opens with code 122. After a 62 result without
		// SHOPPINGCART_IS_GET_BUNDLE, both parts are false and the screen stays open.
		if (m_isGetShoppingcartEditBundle || !m_isShoppingcartEditBack) {
			getShoppingCartEditBundle();
		}
		
		// Runs after the edit bundle, so the stored options, possibly just overwritten from the
		// cart row, drive the labels and m_Source.
		setButtonStatus();
		SharedPreferences apppPref = getSharedPreferences("PREF_CHANNEL", MODE_PRIVATE);
		
		// With the flag missing it reads false and no version check runs; with it set, every
		// resume starts a new check.
		boolean familyalert = apppPref.getBoolean("KEY_IS_BY_CHANNEL_1", false);
	    if (familyalert == true)
	    {
	        // The check is asynchronous: a dialog appears only when its listener later reports a
	        // version.
	        checkNeedUpdate(); //versionname check
	    	LOG.d("get Family APP start before alert");
	    	LOG.d("get Family APP start");
	    }
	}
	
	@Override
	protected void onPause() {
		LOG.d("onPause()");
		// Saved before super, so choices made on this screen are persisted and the next restore in
		// any screen sees them.
		m_GlobalPrintOption.save();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		LOG.d("onStop()");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		LOG.d("onDestroy()");
		// Pairs with the register call in onCreate.
		m_ActivityActionBroadcastReceiver.unregister();
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		LOG.d("onBackPressed()");
		// A RESULT_OK with 62 is set only when a cart row is being edited or an edit has come
		// back. Otherwise no result is set here, so the caller gets the activity default of
		// RESULT_CANCELED.
		if (m_RowId > -1 || m_isShoppingcartEditBack) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("SELECT_PRINT_CHECK", 62);
			setResult(RESULT_OK, returnIntent);
		}
		
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		LOG.d("onActivityResult()");
		// Only RESULT_OK results are handled. Other result codes, and request codes besides 104
		// and 122 (such as the 20 used for the member screen), only reach super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// New-order album flow: whatever SELECT_PRINT_CHECK came back (61 if absent) is
				// forwarded unchanged to this screen's caller, and the screen closes.
				case 104: {
					int SelectPrintCheck = data.getIntExtra("SELECT_PRINT_CHECK", 61);
					Intent ok_intent = new Intent();
					ok_intent.putExtra("SELECT_PRINT_CHECK", SelectPrintCheck);
					setResult(RESULT_OK, ok_intent);
					finish();

					break;
				}
				
				// Results 61 and 60 are passed to the caller and this screen finishes. Result 62
				// keeps this screen open and marks the edit as returned, so onResume does not
				// relaunch the album unless the result's SHOPPINGCART_IS_GET_BUNDLE asks for it.
				// If the extra is missing it is read as 61.
				case 122: {
					int SelectPrintCheck = data.getIntExtra("SELECT_PRINT_CHECK", 61);
					Intent resultIntent = new Intent();
					if (SelectPrintCheck == 61 || SelectPrintCheck == 60){
						resultIntent.putExtra("SELECT_PRINT_CHECK", SelectPrintCheck);
						setResult(RESULT_OK, resultIntent);
						finish();
					} 
					else if (SelectPrintCheck == 62) {
						m_isGetShoppingcartEditBundle = data.getBooleanExtra("SHOPPINGCART_IS_GET_BUNDLE", false);
						m_isShoppingcartEditBack = true;
					}

					break;
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initLogManager() {
		// The debug level is parsed from a string resource, so a non-numeric resource value throws
		// NumberFormatException during onCreate.
		int DEBUG_LOG = Integer.parseInt(getString(R.string.PhotoSizeSourceActivity_DEBUG_LOG));
		String className = getClass().getSimpleName();
		LOG = new LogManager(DEBUG_LOG, "MyLog: " + className);
	}
	
	private void initGlobalPhotoPrintInfo() {
		m_GlobalPrintOption = new GlobalPrintOption(this);
		// Restoring must come first, because each available_ check below tests the restored
		// values.
		m_GlobalPrintOption.restore();

		// Each option is initialised only when the restored store lacks it, so earlier choices
		// survive. The final save persists any defaults just filled in.
		if (!m_GlobalPrintOption.available_SelectPhotoType()) {
			m_GlobalPrintOption.initSelectPhotoType();
		}
		
		if (!m_GlobalPrintOption.available_SelectPhotoSize()) {
			m_GlobalPrintOption.initSelectPhotoSize();
		}
		
		if (!m_GlobalPrintOption.available_SelectPhotoSource()) {
			m_GlobalPrintOption.initSelectPhotoSource();
		}
		
		if (!m_GlobalPrintOption.available_IsAddWhiteBorder()) {
			m_GlobalPrintOption.initIsAddWhiteBorder();
		}

		if (!m_GlobalPrintOption.available_SurfaceTexture()) {
			m_GlobalPrintOption.initSurfaceTexture();
		}
		
		if (!m_GlobalPrintOption.available_DisplayMode()) {
			m_GlobalPrintOption.initDisplayMode();
		}
		
		m_GlobalPrintOption.save();
	}

	private void getTriggerIntentExtras() {
		LOG.d("getTriggerIntentExtras()");
		
		Intent mIntent = getIntent();
		// Missing extras fall back to 50 and 55, the same values the fields start with.
		m_PhotoType = mIntent.getIntExtra("PHOTO_TYPE", 50);
		m_PrintWay = mIntent.getIntExtra("PRINT_WAY", 55);
		m_isGetShoppingcartEditBundle = mIntent.getBooleanExtra("SHOPPINGCART_IS_GET_BUNDLE", false);
		// The order's type follows PHOTO_TYPE, not the type an earlier order stored; onPause saves it.
		m_GlobalPrintOption.setSelectPhotoType(m_PhotoType == 51 ? GlobalPrintOption.TYPE_ID_PHOTO : GlobalPrintOption.TYPE_GENERAL_PHOTO);
		LOG.i("PhotoType:" + m_PhotoType);
		LOG.i("PrintWay:" + m_PrintWay);
	}
	
	/**
	 * Looks up the views and wires each click either to a panel switch or to an option handler
	 * that stores the choice. It needs m_PhotoType and m_PrintWay already set, because the size
	 * button and the border and display mode buttons depend on them.
	 */
	private void initUIComponent() {
		// Layout & image view & text view
		m_Title_TextView = (TextView) findViewById(R.id.m_Title_TextView);
		
		m_SelectButton_LinearLayou = (LinearLayout) findViewById(R.id.m_SelectButton_LinearLayou);
		m_SelectPhotoSize_RelativeLayout = (RelativeLayout) findViewById(R.id.m_SelectPhotoSize_RelativeLayout);
		m_SelectPhotoSource_RelativeLayout = (RelativeLayout) findViewById(R.id.m_SelectPhotoSource_RelativeLayout);
		m_SelectWhiteBorder_RelativeLayout = (RelativeLayout) findViewById(R.id.m_SelectWhiteBorder_RelativeLayout);
		m_SelectDisplayMode_RelativeLayout = (RelativeLayout) findViewById(R.id.m_SelectDisplayMode_RelativeLayout);

		m_General_Photo_LinearLayout = (LinearLayout) findViewById(R.id.m_General_Photo_LinearLayout);
		m_Id_Photo_LinearLayout = (LinearLayout) findViewById(R.id.m_Id_Photo_LinearLayout);

		// Button
		m_Back_Button = (ImageButton) findViewById(R.id.m_Back_Button);
		m_Back_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
		
		m_Confirm_Button = (Button) findViewById(R.id.m_Confirm_Button);
		m_Confirm_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextClick(v);
			}
		});
		
		m_SelectPhotoSize_Button = (Button) findViewById(R.id.m_SelectPhotoSize_Button);
		m_SelectPhotoSize_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each panel-opening listener hides the button row and shows exactly one of the
				// four picker panels.
				m_SelectButton_LinearLayou.setVisibility(View.INVISIBLE);
				m_SelectPhotoSize_RelativeLayout.setVisibility(View.VISIBLE);
				m_SelectPhotoSource_RelativeLayout.setVisibility(View.GONE);
				m_SelectWhiteBorder_RelativeLayout.setVisibility(View.GONE);
				m_SelectDisplayMode_RelativeLayout.setVisibility(View.GONE);

				// Only the size group for the current type stays visible: 50 hides the ID photo
				// sizes and 51 hides the general sizes. Any other value leaves both groups shown.
				if (m_PhotoType == 50) {
					m_Id_Photo_LinearLayout.setVisibility(View.GONE);
				}
				else if (m_PhotoType == 51) {
					m_General_Photo_LinearLayout.setVisibility(View.GONE);
				}
			}
		});
		
		// With print way 56 the size can't be changed here, although setButtonStatus still writes
		// a size to the store.
		if (m_PrintWay == 56) {
			m_SelectPhotoSize_Button.setVisibility(View.GONE);
		}
		
		m_4x6_Button = (Button) findViewById(R.id.m_4x6_Button);
		m_4x6_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				on4x6Click(v);
			}
		});
		
		m_6x8_Button = (Button) findViewById(R.id.m_6x8_Button);
		m_6x8_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				on6x8Click(v);
			}
		});

		m_OneInch_Button = (Button) findViewById(R.id.m_OneInch_Button);
		m_OneInch_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOneInchClick(v);
			}
		});

		m_TwoInches_Button = (Button) findViewById(R.id.m_TwoInches_Button);
		m_TwoInches_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTwoInchesClick(v);
			}
		});

		m_UsaVisa_Button = (Button) findViewById(R.id.m_UsaVisa_Button);
		m_UsaVisa_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onUsaVisaClick(v);
			}
		});
		
		m_SelectPhotoSource_Button = (Button) findViewById(R.id.m_SelectPhotoSource_Button);
		m_SelectPhotoSource_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_SelectButton_LinearLayou.setVisibility(View.INVISIBLE);
				m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
				m_SelectPhotoSource_RelativeLayout.setVisibility(View.VISIBLE);
				m_SelectWhiteBorder_RelativeLayout.setVisibility(View.GONE);
				m_SelectDisplayMode_RelativeLayout.setVisibility(View.GONE);
			}
		});
		
		m_MobileAlbum_Button = (Button) findViewById(R.id.m_MobileAlbum_Button);
		m_MobileAlbum_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onMobileAlbumClick(v);
			}
		});
		
		m_CloudAlbum_Button = (Button) findViewById(R.id.m_CloudAlbum_Button);
		m_CloudAlbum_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloudAlbumClick(v);
			}
		});
		
		m_SelectWhiteBorder_Button = (Button) findViewById(R.id.m_SelectWhiteBorder_Button);
		m_SelectWhiteBorder_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_SelectButton_LinearLayou.setVisibility(View.INVISIBLE);
				m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
				m_SelectPhotoSource_RelativeLayout.setVisibility(View.GONE);
				m_SelectWhiteBorder_RelativeLayout.setVisibility(View.VISIBLE);
				m_SelectDisplayMode_RelativeLayout.setVisibility(View.GONE);
			}
		});
		
		m_WhiteBorder_Button = (Button) findViewById(R.id.m_WhiteBorder_Button);
		m_WhiteBorder_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onWhiteBorderClick(v);
			}
		});
		
		m_NoWhiteBorder_Button = (Button) findViewById(R.id.m_NoWhiteBorder_Button);
		m_NoWhiteBorder_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNoWhiteBorderClick(v);
			}
		});
		
		m_SelectDisplayMode_Button = (Button) findViewById(R.id.m_SelectDisplayMode_Button);
		m_SelectDisplayMode_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The display mode panel is not opened directly: the reminder dialog is built once
				// and shown, and its OK button is what opens the panel.
				showDisplayModeAlertDialog();
				if (m_DisplayMode_Dialog != null) {
					m_DisplayMode_Dialog.show();
				}
			}
		});
		
		m_Origin_Button = (Button) findViewById(R.id.m_Origin_Button);
		m_Origin_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDisplayOriginClick(v);
			}
		});
		
		m_Fill_Button = (Button) findViewById(R.id.m_Fill_Button);
		m_Fill_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDisplayFillClick(v);
			}
		});

		// Only type 50 changes the title, and only type 50 with print way 55 makes the border and
		// display mode buttons visible. In other cases they keep the visibility the layout gives
		// them.
		if (m_PhotoType == 50) {
			m_Title_TextView.setText(getResources().getString(R.string.kioskPhoto_print));
			if (m_PrintWay == 55) {
				m_SelectWhiteBorder_Button.setVisibility(View.VISIBLE);
				m_SelectDisplayMode_Button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Goes through onBackPressed so the on-screen back button sets the same cart result as the
	 * system back key.
	 */
	private void onBackClick(View v) {
		LOG.d("onBackClick()");
		onBackPressed();
		return;
	}
	
	/**
	 * checkSelfPermission and requestPermissions exist from API 23, and every call to them sits
	 * behind the SDK_INT check below.
	 */
	@SuppressLint("NewApi")
	private void onNextClick(View v) {
		LOG.d("onNextClick()");
		// From API 23 the storage read permission is checked at runtime. When it is missing, this
		// click only asks for it and onRequestPermissionsResult carries on the navigation.
		if (Build.VERSION.SDK_INT >= 23){
			if ( this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Location is requested together with storage, which puts the storage result
				// second in grantResults.
				this.requestPermissions(new String[] {
					Manifest.permission.ACCESS_COARSE_LOCATION , Manifest.permission.READ_EXTERNAL_STORAGE}, TAG_USE_EXTERN_STORAGE);
			}
			else {
				int Select_Print_Way = m_PrintWay;
				
				// equals is called on m_Source, so it must be non-null here; setButtonStatus sets
				// it on every resume. A source matching neither constant starts nothing.
				if (m_Source.equals(GlobalPrintOption.SOURCE_MOBLIE_ALBUM)) {
					// Writes 0 under KEY_SOURCE_ALBUM before the next screen starts; the cloud
					// branch writes 1.
					saveCurrentImageSource(0);
					Intent intent = new Intent(getApplication(), AlbumActivity.class);
					intent.putExtra("PHOTO_TYPE", m_PhotoType);
					intent.putExtra("PRINT_WAY", m_PrintWay);
					

					// Editing a cart row uses request code 122 and passes the row id and the
					// edit-back flag; its result goes to the 61/60/62 branch in onActivityResult.
					// A new order uses 104, whose result is forwarded to the caller as is.
					if (m_RowId > -1) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("SHOPPINGCART_EDIT_BACK", m_isShoppingcartEditBack);
						bundle.putLong("_id", m_RowId);
						intent.putExtras(bundle);
						startActivityForResult(intent,122);
					}
					else{
						startActivityForResult(intent, 104);
					}
				}
				else if (m_Source.equals(GlobalPrintOption.SOURCE_CLOUD_ALBUM)) {
					saveCurrentImageSource(1);
					// Print way 56 opens the member screen for the cloud album with request code
					// 20, which onActivityResult does not handle. Print way 55 starts it without
					// waiting for a result. Any other print way starts nothing.
					if (Select_Print_Way == 56) {
						Intent intent = new Intent(getApplicationContext(), MemberActivity.class);
						intent.putExtra("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_CLOUD_ALBUM.toString());
						this.startActivityForResult(intent, 20);
					}
					else if(Select_Print_Way == 55) {
						Intent intent = new Intent(getApplicationContext(), MemberActivity.class);
						Bundle bundle = new Bundle();
						// Only flow 0 fills the bundle and starts the member screen; for any other
						// value the click ends with just the source saved.
						int kFrom = m_onlinePrintUploader.getCurrentFlowFromPref();
						if (kFrom == 0) {
							bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_MASK", false);
							bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_BORDER", false);
							bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_ADDDATE", false);
							// 2 for a stored 6x8 size, 1 for anything else; see
							// getSelectAlbumPhotoType.
							bundle.putInt("BUNDLE_SELECT_ALBUM_PHOTO_TYPE", getSelectAlbumPhotoType());
							bundle.putString("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_SELECT_ALBUM.toString());
							intent.putExtras(bundle);
							this.startActivity(intent);
						}
					}
				}
			}
		}
		else {
			// Below API 23 permissions are granted at install, so the same navigation runs at once
			// without a runtime check.
			int Select_Print_Way = m_PrintWay;
			
			if (m_Source.equals(GlobalPrintOption.SOURCE_MOBLIE_ALBUM)) {
				saveCurrentImageSource(0);
				Intent intent = new Intent(getApplication(), AlbumActivity.class);
				intent.putExtra("PHOTO_TYPE", m_PhotoType);
				intent.putExtra("PRINT_WAY", m_PrintWay);

				if (m_RowId > -1) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("SHOPPINGCART_EDIT_BACK", m_isShoppingcartEditBack);
					bundle.putLong("_id", m_RowId);
					intent.putExtras(bundle);
					startActivityForResult(intent,122);
				}
				else{
					startActivityForResult(intent, 104);
				}
			}
			else if (m_Source.equals(GlobalPrintOption.SOURCE_CLOUD_ALBUM)) {
				saveCurrentImageSource(1);
				if (Select_Print_Way == 56) {
					Intent intent = new Intent(getApplicationContext(), MemberActivity.class);
					intent.putExtra("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_CLOUD_ALBUM.toString());
					this.startActivityForResult(intent, 20);
				}
				else if(Select_Print_Way == 55) {
					Intent intent = new Intent(getApplicationContext(), MemberActivity.class);
					Bundle bundle = new Bundle();
					int kFrom = m_onlinePrintUploader.getCurrentFlowFromPref();
					if (kFrom == 0) {
						bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_MASK", false);
						bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_BORDER", false);
						bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_ADDDATE", false);
						bundle.putInt("BUNDLE_SELECT_ALBUM_PHOTO_TYPE", getSelectAlbumPhotoType());
						bundle.putString("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_SELECT_ALBUM.toString());
						intent.putExtras(bundle);
						this.startActivity(intent);
					}
				}
			}
		}
		
	}
	
	/**
	 * Maps the stored size to the number sent as BUNDLE_SELECT_ALBUM_PHOTO_TYPE. SIZE_6X8 gives 2
	 * and every other size, ID photo sizes included, gives 1. The stored size must be non-null
	 * because equals is called on it.
	 */
	private int getSelectAlbumPhotoType() {
		int PhotoType = 1;
		String Select_Photo_Size = m_GlobalPrintOption.getSelectPhotoSize();
		
		if (Select_Photo_Size.equals(GlobalPrintOption.SIZE_6X8)) {
			PhotoType = 2;
		}
		
		return PhotoType;
	}

	/**
	 * Each size handler stores its constant, shows it on the size button through the
	 * selected_photo_size format, and returns from the size panel to the button row. v is never
	 * read, which is why setButtonStatus can pass null.
	 */
	private void on4x6Click(View v) {
		LOG.d("on4x6Click()");
		
		String selectPhotoSize = GlobalPrintOption.SIZE_4X6;
		m_GlobalPrintOption.setSelectPhotoSize(selectPhotoSize);
		// The general sizes show the constant's own text in the label, while the ID photo handlers
		// below use a localized string resource.
		m_SelectPhotoSize_Button.setText(getResources().getString(R.string.selected_photo_size, selectPhotoSize));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectPhotoSize = " + selectPhotoSize);
	}
	
	private void on6x8Click(View v) {
		LOG.d("on6x8Click()");
		
		String selectPhotoSize = GlobalPrintOption.SIZE_6X8;
		m_GlobalPrintOption.setSelectPhotoSize(selectPhotoSize);
		m_SelectPhotoSize_Button.setText(getResources().getString(R.string.selected_photo_size, selectPhotoSize));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectPhotoSize = " + selectPhotoSize);
	}
	
	/**
	 * Same steps as the general sizes, but the label comes from the one_inch resource rather than
	 * the stored constant.
	 */
	private void onOneInchClick(View v) {
		LOG.d("onOneInchClick()");
		
		String selectPhotoSize = GlobalPrintOption.SIZE_OneInch;
		m_GlobalPrintOption.setSelectPhotoSize(selectPhotoSize);
		String str = getResources().getString(R.string.one_inch);
		m_SelectPhotoSize_Button.setText(getResources().getString(R.string.selected_photo_size, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectPhotoSize = " + selectPhotoSize);
	}
	
	/**
	 * Also the fallback that setButtonStatus uses for type 51 when the stored size is neither one
	 * inch nor USA visa.
	 */
	private void onTwoInchesClick(View v) {
		LOG.d("onTwoInchesClick()");
		
		String selectPhotoSize = GlobalPrintOption.SIZE_TwoInches;
		m_GlobalPrintOption.setSelectPhotoSize(selectPhotoSize);
		String str = getResources().getString(R.string.two_inches);
		m_SelectPhotoSize_Button.setText(getResources().getString(R.string.selected_photo_size, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectPhotoSize = " + selectPhotoSize);
	}
	
	/**
	 * Label text comes from the usa_visa resource; the stored value is the SIZE_USAVisa constant.
	 */
	private void onUsaVisaClick(View v) {
		LOG.d("onUsaVisaClick()");
		
		String selectPhotoSize = GlobalPrintOption.SIZE_USAVisa;
		m_GlobalPrintOption.setSelectPhotoSize(selectPhotoSize);
		String str = getResources().getString(R.string.usa_visa);
		m_SelectPhotoSize_Button.setText(getResources().getString(R.string.selected_photo_size, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectPhotoSize = " + selectPhotoSize);
	}
	
	/**
	 * Sets m_Source as well as the stored option, because onNextClick branches on the field, not
	 * on the store.
	 */
	private void onMobileAlbumClick(View v) {
		LOG.d("onMobileAlbumClick()");
		
		m_Source = GlobalPrintOption.SOURCE_MOBLIE_ALBUM;
		m_GlobalPrintOption.setSelectPhotoSource(m_Source);
		String str = getResources().getString(R.string.mobile_album);
		m_SelectPhotoSource_Button.setText(getResources().getString(R.string.selected_photo_source, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectPhotoSource_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectPhotoSource = " + m_Source);
	}
	
	/**
	 * Writing SOURCE_CLOUD_ALBUM to m_Source routes the next confirm to MemberActivity instead of
	 * AlbumActivity.
	 */
	private void onCloudAlbumClick(View v) {
		LOG.d("onCloudAlbumClick()");
		
		m_Source = GlobalPrintOption.SOURCE_CLOUD_ALBUM;
		m_GlobalPrintOption.setSelectPhotoSource(m_Source);
		String str = getResources().getString(R.string.cloud_album);
		m_SelectPhotoSource_Button.setText(getResources().getString(R.string.selected_photo_source, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectPhotoSource_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectPhotoSource = " + m_Source);
	}
	
	/**
	 * This pair of handlers and getShoppingCartEditBundle are the only writers of m_isWhiteBorder.
	 */
	private void onWhiteBorderClick(View v) {
		LOG.d("onWhiteBorderClick()");
		
		m_isWhiteBorder = true;
		m_GlobalPrintOption.setIsAddWhiteBorder(m_isWhiteBorder);
		String str = getResources().getString(R.string.white_border);
		m_SelectWhiteBorder_Button.setText(getResources().getString(R.string.selected_white_border, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectWhiteBorder_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectWhiteBorder = " + m_isWhiteBorder);
	}
	
	/**
	 * Also the value setButtonStatus writes whenever the photo type and print way are not 50 and
	 * 55.
	 */
	private void onNoWhiteBorderClick(View v) {
		LOG.d("onNoWhiteBorderClick()");
		
		m_isWhiteBorder = false;
		m_GlobalPrintOption.setIsAddWhiteBorder(m_isWhiteBorder);
		String str = getResources().getString(R.string.no_white_border);
		m_SelectWhiteBorder_Button.setText(getResources().getString(R.string.selected_white_border, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectWhiteBorder_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectWhiteBorder = " + m_isWhiteBorder);
	}
	
	/**
	 * These two handlers close the display mode panel, which only the reminder dialog's OK button
	 * opens.
	 */
	private void onDisplayOriginClick(View v) {
		LOG.d("onDisplayOriginClick()");
		
		m_DisplayMode = GlobalPrintOption.DISPLAY_MODE_ORIGIN;
		m_GlobalPrintOption.setDisplayMode(m_DisplayMode);
		String str = getResources().getString(R.string.display_origin);
		m_SelectDisplayMode_Button.setText(getResources().getString(R.string.selected_display_mode, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectDisplayMode_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectDisplayMode = " + m_DisplayMode);
	}
	
	private void onDisplayFillClick(View v) {
		LOG.d("onDisplayFillClick()");
		
		m_DisplayMode = GlobalPrintOption.DISPLAY_MODE_FILL;
		m_GlobalPrintOption.setDisplayMode(m_DisplayMode);
		String str = getResources().getString(R.string.display_fill);
		m_SelectDisplayMode_Button.setText(getResources().getString(R.string.selected_display_mode, str));

		m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
		m_SelectDisplayMode_RelativeLayout.setVisibility(View.GONE);
		
		LOG.i("selectDisplayMode = " + m_DisplayMode);
	}
	
	/**
	 * Replays the stored choices through the click handlers so the labels, m_Source and the store
	 * agree after each resume. A stored size that doesn't fit the current type falls back and is
	 * written back. For example, a stored SIZE_OneInch with type 50 becomes 4x6. A type other than
	 * 50 or 51 leaves the size untouched.
	 */
	private void setButtonStatus() {
		LOG.d("setButtonStatus()");
		
		String selectPhotoSize = m_GlobalPrintOption.getSelectPhotoSize();
		boolean isAddWhiteBorder = false;
		String displayMode = GlobalPrintOption.DISPLAY_MODE_FILL;
		
		if (m_PhotoType == 50) {
			if (selectPhotoSize.equals(GlobalPrintOption.SIZE_6X8)) {
				on6x8Click(null);
			}
			else {
				on4x6Click(null);
			}
		}
		else if (m_PhotoType == 51) {
			if (selectPhotoSize.equals(GlobalPrintOption.SIZE_OneInch)) {
				onOneInchClick(null);
			}
			else if (selectPhotoSize.equals(GlobalPrintOption.SIZE_USAVisa)) {
				onUsaVisaClick(null);
			}
			else {
				onTwoInchesClick(null);
			}
		}
		
		if (m_GlobalPrintOption.getSelectPhotoSource().equals(GlobalPrintOption.SOURCE_CLOUD_ALBUM)) {
			onCloudAlbumClick(null);
		}
		else {
			onMobileAlbumClick(null);
		}
		
		// Border and display mode are read from the store only for type 50 with print way 55,
		// where their buttons are shown. Otherwise the defaults above, no border and fill, are
		// written to the store by the handlers below.
		if (m_PhotoType == 50 && (m_PrintWay == 55)) {
			isAddWhiteBorder = m_GlobalPrintOption.getIsAddWhiteBorder();
			displayMode = m_GlobalPrintOption.getDisplayMode();
		}
		
		if (isAddWhiteBorder) {
			onWhiteBorderClick(null);
		}
		else {
			onNoWhiteBorderClick(null);
		}
		
		// Any display mode other than fill, including an unknown value, is shown and stored as
		// origin.
		if (displayMode.equals(GlobalPrintOption.DISPLAY_MODE_FILL)) {
			onDisplayFillClick(null);
		}
		else {
			onDisplayOriginClick(null);
		}
		
		LOG.i("isAddWhiteBorder:" + isAddWhiteBorder);
		LOG.i("displayMode:" + displayMode);
	}
	
	/**
	 * commit writes synchronously, so the value is stored before the caller starts the next
	 * activity.
	 */
	private void saveCurrentImageSource(int iSourceType) {
		SharedPreferences.Editor preferenceEditor = getSharedPreferences("PREFERENCE_ONLINE_PRINT_OPTION", MODE_PRIVATE).edit();
		preferenceEditor.putInt("KEY_SOURCE_ALBUM", iSourceType);
		preferenceEditor.commit();
		LOG.d("[saveCurrentImageSource] iSourceType = " + iSourceType);
	}
	
	/**
	 * Reads the cart row from the launching intent, so every call sees the same extras. With an
	 * _id above -1 it overwrites every stored option with the row's values, saves, and opens
	 * AlbumActivity with code 122. With no extras, m_RowId is left unchanged; with extras but no
	 * _id, it becomes -1 and nothing else happens.
	 */
	private void getShoppingCartEditBundle() {
		LOG.d("getShoppingCartEditBundle()");
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			m_RowId = extras.getLong("_id", -1);
			
			if (m_RowId > -1) {
				m_Type = extras.getString("type", null);
				m_Size = extras.getString("size", null);
				m_Source = extras.getString("source", null);
				m_DisplayMode = extras.getString("displayMode", null);
				// Texture falls back to 1 and the border to false when the row omits them. Missing
				// strings are passed to the setters as null.
				m_Texture = extras.getInt("texture", 1);
				m_isWhiteBorder = extras.getBoolean("isWhiteBorder", false);
				
				//Global Save
				m_GlobalPrintOption.setSelectPhotoType(m_Type);
				m_GlobalPrintOption.setSelectPhotoSize(m_Size);
				m_GlobalPrintOption.setSelectPhotoSource(m_Source);
				m_GlobalPrintOption.setDisplayMode(m_DisplayMode);
				m_GlobalPrintOption.setSurfaceTexture(m_Texture);
				m_GlobalPrintOption.setIsAddWhiteBorder(m_isWhiteBorder);
				// Saved at once, so the row's options are persisted before AlbumActivity starts.
				m_GlobalPrintOption.save();
				
				Bundle bundle = new Bundle();
				bundle.putLong("_id", m_RowId);
				
				Intent intent = new Intent(getApplication(), AlbumActivity.class);
				intent.putExtra("PHOTO_TYPE", m_PhotoType);
				intent.putExtra("PRINT_WAY", m_PrintWay);
				intent.putExtra("SHOPPINGCART_IS_GET_BUNDLE", m_isGetShoppingcartEditBundle);
				intent.putExtras(bundle);
				startActivityForResult(intent, 122);
			}
		}
	}
	
	/**
	 * Builds the family instructions dialog on the first call and keeps it; later calls do nothing
	 * and the caller shows it. Its OK button closes it and returns to the button row with every
	 * picker panel hidden.
	 */
	private void showFamilyAlertDialog() {
		LOG.d("showFamilyAlertDialog()");

		if (m_FamilyAlert_Dialog == null) {
			m_FamilyAlert_Dialog = new Dialog(this);
			m_FamilyAlert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Touching outside doesn't close it; the back key still can, since it stays
			// cancelable.
			m_FamilyAlert_Dialog.setCanceledOnTouchOutside(false);
			// A transparent window background means only the inflated layout is drawn.
			m_FamilyAlert_Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			
			m_Dialog_View = getLayoutInflater().inflate(R.layout.dialog_family_alert_message, null);
			m_DialogTitle_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogTitle_TextView);
			m_DialogTitle_TextView.setText(getResources().getText(R.string.title_family));
			
			m_FamilyMessage_TextView1 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView1);
			m_FamilyMessage_TextView1.setText(getResources().getText(R.string.step1));
			m_FamilyMessage_TextView2 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView2);
			m_FamilyMessage_TextView2.setText(getResources().getText(R.string.step1_text));			
			m_FamilyMessage_TextView3 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView3);
			m_FamilyMessage_TextView3.setText(getResources().getText(R.string.step2));
			m_FamilyMessage_TextView4 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView4);
			m_FamilyMessage_TextView4.setText(getResources().getText(R.string.step2_text));
			m_FamilyMessage_TextView1 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView5);
			m_FamilyMessage_TextView1.setText(getResources().getText(R.string.step3));
			m_FamilyMessage_TextView2 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView6);
			m_FamilyMessage_TextView2.setText(getResources().getText(R.string.step3_text));
			m_FamilyMessage_TextView3 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView7);
			m_FamilyMessage_TextView3.setText(getResources().getText(R.string.step4));
			m_FamilyMessage_TextView4 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView8);
			m_FamilyMessage_TextView4.setText(getResources().getText(R.string.step4_text));
			
			m_DialogPositive_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogPositive_Button);
			m_DialogPositive_Button.setText(getResources().getString(R.string.OK));
		
			m_DialogPositive_Button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					m_FamilyAlert_Dialog.dismiss();
					m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
					m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
					m_SelectPhotoSource_RelativeLayout.setVisibility(View.GONE);
					m_SelectWhiteBorder_RelativeLayout.setVisibility(View.GONE);
					m_SelectDisplayMode_RelativeLayout.setVisibility(View.GONE);
				}
			});
			
			m_FamilyAlert_Dialog.setContentView(m_Dialog_View);
		}
	}
	
	/**
	 * Built once and cached. Its OK button is the only path in this code that opens the display
	 * mode panel, hiding the button row and the other panels.
	 */
	private void showDisplayModeAlertDialog() {
		LOG.d("showDisplayModeAlertDialog()");

		if (m_DisplayMode_Dialog == null) {
			m_DisplayMode_Dialog = new Dialog(this);
			m_DisplayMode_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_DisplayMode_Dialog.setCanceledOnTouchOutside(false);
			m_DisplayMode_Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			
			m_Dialog_View = getLayoutInflater().inflate(R.layout.dialog_positive_multi_message, null);
			m_DialogTitle_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogTitle_TextView);
			m_DialogTitle_TextView.setText(getResources().getString(R.string.reminder));
			
			m_DialogMessage_TextView1 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView1);
			m_DialogMessage_TextView1.setText(getResources().getString(R.string.display_mode_dialog_msg1));
			m_DialogMessage_TextView2 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView2);
			m_DialogMessage_TextView2.setText(getResources().getString(R.string.display_mode_dialog_msg2));
			m_DialogMessage_TextView3 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView3);
			// Only two message lines are used, so the third view is hidden.
			m_DialogMessage_TextView3.setVisibility(View.GONE);
			
			m_DialogPositive_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogPositive_Button);
			m_DialogPositive_Button.setText(getResources().getString(R.string.OK));
		
			m_DialogPositive_Button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					m_DisplayMode_Dialog.dismiss();
					m_SelectButton_LinearLayou.setVisibility(View.INVISIBLE);
					m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
					m_SelectPhotoSource_RelativeLayout.setVisibility(View.GONE);
					m_SelectWhiteBorder_RelativeLayout.setVisibility(View.GONE);
					m_SelectDisplayMode_RelativeLayout.setVisibility(View.VISIBLE);
				}
			});
			
			m_DisplayMode_Dialog.setContentView(m_Dialog_View);
		}
	}

	/**
	 * Built once. The callers make it uncancelable after showing it, so OK is the only way out; OK
	 * opens the update page through NewVersionUpdate and then restores the button row.
	 */
	private void showForceUpdateVersionAlertDialog() {
		LOG.d("showForceUpdateVersionAlertDialog()");

		if (m_UpdateVersion_Dialog == null) {
			m_UpdateVersion_Dialog = new Dialog(this);
			m_UpdateVersion_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_UpdateVersion_Dialog.setCanceledOnTouchOutside(false);
			m_UpdateVersion_Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			
			m_Dialog_View = getLayoutInflater().inflate(R.layout.dialog_positive_multi_message, null);
			m_DialogTitle_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogTitle_TextView);
			m_DialogTitle_TextView.setText(getResources().getString(R.string.title_forceUpdate));
			
			m_DialogMessage_TextView1 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView1);
			m_DialogMessage_TextView1.setText(getResources().getString(R.string.content_forceUpdate));
			m_DialogMessage_TextView2 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView2);
			// Only the first message line is used; the other two are hidden.
			m_DialogMessage_TextView2.setVisibility(View.GONE);
			m_DialogMessage_TextView3 = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView3);
			m_DialogMessage_TextView3.setVisibility(View.GONE);
			
			m_DialogPositive_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogPositive_Button);
			m_DialogPositive_Button.setText(getResources().getString(R.string.OK));
		
			m_DialogPositive_Button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					m_UpdateVersion_Dialog.dismiss();
					NewVersionUpdate();					
					m_SelectButton_LinearLayou.setVisibility(View.VISIBLE);
					m_SelectPhotoSize_RelativeLayout.setVisibility(View.GONE);
					m_SelectPhotoSource_RelativeLayout.setVisibility(View.GONE);
					m_SelectWhiteBorder_RelativeLayout.setVisibility(View.GONE);
					m_SelectDisplayMode_RelativeLayout.setVisibility(View.GONE);
				}
			});
			
			m_UpdateVersion_Dialog.setContentView(m_Dialog_View);
		}
	}
	
	/**
	 * Calls Start on a new GetCountryCode and attaches a listener whose GetCountryCodeFinish
	 * receives a version string. Timeout is empty, so no dialog appears in that case. The dialogs
	 * themselves are cached, so repeated resumes show the same instances.
	 */
	private void checkNeedUpdate()
    {
		GetCountryCode getcode = new GetCountryCode();
		getcode.Start();
		getcode.SetListener(new GetCountryCode.IGetCountryCodeListener() {
			@Override
			public void GetCountryCodeFinish(String version) {
				// Compare the published version with this build's version part by part
				String[] latestVersion = version.split("\\.");
				// The published version must have at least three dot-separated numeric parts, or
				// indexing and Integer.valueOf throw here. A part is compared only while the parts
				// before it are equal, and a larger one shows the forced update: for example, 2.0.0
				// against 1.0.4 stops at the first part, and 1.1.0 at the second. Otherwise, as with
				// 1.0.4 itself or 0.9.9, the family dialog is shown instead.
				String[] installedVersion = new UtilityAppInfo(PhotoSizeSourceActivity.this).getVersionName().split("\\.");
				
				if (Integer.valueOf(latestVersion[0]) > Integer.valueOf(installedVersion[0])) {
					showForceUpdateVersionAlertDialog();
					// setCancelable(false) blocks the back key as well, so the user can only leave
					// through the OK button that opens the update page.
					if (m_UpdateVersion_Dialog != null) { m_UpdateVersion_Dialog.show(); m_UpdateVersion_Dialog.setCanceledOnTouchOutside(false);m_UpdateVersion_Dialog.setCancelable(false); }
				}
				else if (Integer.valueOf(latestVersion[0]).equals(Integer.valueOf(installedVersion[0])) && Integer.valueOf(latestVersion[1]) > Integer.valueOf(installedVersion[1])) {
					showForceUpdateVersionAlertDialog();
					if (m_UpdateVersion_Dialog != null) { m_UpdateVersion_Dialog.show(); m_UpdateVersion_Dialog.setCanceledOnTouchOutside(false);m_UpdateVersion_Dialog.setCancelable(false); }
				}
				else if (Integer.valueOf(latestVersion[0]).equals(Integer.valueOf(installedVersion[0])) && Integer.valueOf(latestVersion[1]).equals(Integer.valueOf(installedVersion[1])) && Integer.valueOf(latestVersion[2]) > Integer.valueOf(installedVersion[2])) {
					showForceUpdateVersionAlertDialog();
					if (m_UpdateVersion_Dialog != null) { m_UpdateVersion_Dialog.show(); m_UpdateVersion_Dialog.setCanceledOnTouchOutside(false);m_UpdateVersion_Dialog.setCancelable(false); }
				}
				else {
					// Unlike the update dialog, this one can still be closed with the back key.
					showFamilyAlertDialog();
					if (m_FamilyAlert_Dialog != null) { m_FamilyAlert_Dialog.show(); }
				}
			}
			
			@Override
			public void Timeout() {
			}
		});
    }
	
    private void GetVersion()
    {
    	GetCountryCode getcode = new GetCountryCode();
        getcode.Start();
    }
    
    /**
     * Opens update_url with a VIEW intent. Any exception, such as no app able to handle the link,
     * is only printed, and the screen stays as it is.
     */
    private void NewVersionUpdate()
    {
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(update_url));
            startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Continues the navigation that onNextClick left waiting on the permission prompt, with the
	 * same source and print way rules. If storage was denied or the prompt cancelled, nothing
	 * launches and the user has to press confirm again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LOG.d("onRequestPermissionsResult()");
		
		if (requestCode == TAG_USE_EXTERN_STORAGE) {
			// If request is cancelled, the result arrays are empty. The storage result is the
			// second, after the location one that onNextClick asks for with it.
			if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				int Select_Print_Way = m_PrintWay;

				// m_Source was set by setButtonStatus before the click that asked for permission,
				// so it holds one of the two source constants.
				if (m_Source.equals(GlobalPrintOption.SOURCE_MOBLIE_ALBUM)) {
					saveCurrentImageSource(0);
					Intent intent = new Intent(getApplication(), AlbumActivity.class);
					intent.putExtra("PHOTO_TYPE", m_PhotoType);
					intent.putExtra("PRINT_WAY", m_PrintWay);

					// Same choice as in onNextClick: a cart row edit uses 122 with the row id and
					// the edit-back flag, and a new order uses 104.
					if (m_RowId > -1) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("SHOPPINGCART_EDIT_BACK", m_isShoppingcartEditBack);
						bundle.putLong("_id", m_RowId);
						intent.putExtras(bundle);
						startActivityForResult(intent,122);
					}
					else{
						startActivityForResult(intent, 104);
					}
				}
				else if (m_Source.equals(GlobalPrintOption.SOURCE_CLOUD_ALBUM)) {
					saveCurrentImageSource(1);
					// Print way 56 waits on request code 20, and print way 55 starts the member
					// screen only when the stored flow is 0.
					if (Select_Print_Way == 56) {
						Intent intent = new Intent(getApplicationContext(), MemberActivity.class);
						intent.putExtra("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_CLOUD_ALBUM.toString());
						this.startActivityForResult(intent, 20);
					}
					else if(Select_Print_Way == 55) {
						Intent intent = new Intent(getApplicationContext(), MemberActivity.class);
						Bundle bundle = new Bundle();
						int kFrom = m_onlinePrintUploader.getCurrentFlowFromPref();
						if (kFrom == 0) {
							bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_MASK", false);
							bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_BORDER", false);
							bundle.putBoolean("BUNDLE_SELECT_ALBUM_IS_ADDDATE", false);
							bundle.putInt("BUNDLE_SELECT_ALBUM_PHOTO_TYPE", getSelectAlbumPhotoType());
							bundle.putString("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_SELECT_ALBUM.toString());
							intent.putExtras(bundle);
							this.startActivity(intent);
						}
					}
				}
			} 
			return;
		}
	} // end onRequestPermissionsResult
}
