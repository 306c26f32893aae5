/*
 * Hosts the home screen of the navigation drawer. On creation it loads the shared print options,
 * fills in any missing values, forces online printing and saves them; on every pause it saves them
 * again. Its view holds two buttons whose clicks do nothing. Private helpers build dialogs lazily
 * and reuse them, track first-run and channel flags in shared preferences, and launch the
 * photo-size activity, whose result is passed to the host activity. The host must be a
 * NavigationDrawerActivity, and onAttach must run first because every callback logs through LOG.
 */
package com.evreza.ui.navigation.drawer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.GlobalPrintOption;
import com.evreza.hitikiosk.PhotoSizeSourceActivity;
import com.evreza.hitikiosk.R;

public class HomeFragment extends Fragment
{
	/**
	 * Built in onAttach and null before it.
	 */
	private LogManager LOG = null;
	/**
	 * Shared print settings: restored and completed in onCreate, changed by clickGeneralPhoto, and
	 * written back in onCreate and onPause.
	 */
	private GlobalPrintOption m_GlobalPrintOption = null;
	
	private Button m_kioskPrint_Button = null;
	private Button m_RetailStore_Button = null;
	
	/**
	 * Receives the print-check value returned from the photo-size activity.
	 */
	private NavigationDrawerActivity m_NavigationDrawerActivity = null;
	
	private Dialog m_Initial_Dialog = null;
	private Dialog m_testmodeDialog = null;
	private Dialog m_GPSDialog = null;
	
	private View m_Dialog_View = null;
	private TextView m_DialogTitle_TextView = null;
	private TextView m_DialogMessage_TextView1 = null;
	private TextView m_DialogMessage_TextView2 = null;
	private TextView m_DialogMessage_TextView3 = null;
	/**
	 * All three dialog builders reuse this field, so it points at the button of whichever dialog
	 * was built last; each listener stays attached to its own dialog's button.
	 */
	private Button m_DialogPositive_Button = null;
	private Button m_DialogHidden_Button = null;		// hidden button of the test mode dialog
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		
		// Must be called on the front
		initLogManager();
		
		LOG.d( "onAttach()" );
		
		// This cast throws ClassCastException if the host is any other activity.
		m_NavigationDrawerActivity = (NavigationDrawerActivity) activity;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		LOG.d( "onCreate()" );
		
		// Runs after onAttach, so getActivity() is set when GlobalPrintOption is built from it.
		initGlobalPhotoPrintInfo();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		LOG.d( "onCreateView()" );
		
		View rootView = inflater.inflate( R.layout.fragment_home, null );
		
		initUIComponent( rootView );
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		
		LOG.d( "onActivityCreated()" );
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		LOG.d( "onStart()" );
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		LOG.d( "onResume()" );
	}
	
	@Override
	public void onPause()
	{
		LOG.d( "onPause()" );
		
		// Persists changes made while the fragment was active, such as the photo type set by
		// clickGeneralPhoto.
		m_GlobalPrintOption.save();
		
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		LOG.d( "onStop()" );
		
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		LOG.d( "onDestroy()" );
		
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		LOG.d( "onActivityResult()!!!" );
		
		// Canceled results skip the switch entirely, but the call to super below still runs.
		if( resultCode == Activity.RESULT_OK )
		{
			switch( requestCode )
			{
				// 103 is the request code clickGeneralPhoto uses; the returned print-check value,
				// or 61 when the extra is absent, goes to the host activity.
				case 103:
				{
					int PrintResult = data.getIntExtra( "SELECT_PRINT_CHECK", 61 );
					
					m_NavigationDrawerActivity.setSelectPrintCheck( PrintResult );
					
					break;
				}
				case 122:
				{
					int PrintResult = data.getIntExtra( "SELECT_PRINT_CHECK", 61 );
					
					if( PrintResult == 61 )
					{
					}
					
					break;
				}
			}
		}
		
		super.onActivityResult( requestCode, resultCode, data );
	}
	
	
	private void initLogManager()
	{
		// Same scheme as other fragments: the resource must parse as an integer or
		// NumberFormatException is thrown.
		int CURRENT_DEBUG_MODE = Integer.parseInt( getString( R.string.HomeFragment_DEBUG_LOG ) );
		String CLASS_TAG = "MyLog: " + this.getClass().getSimpleName();
		
		LOG = new LogManager( CURRENT_DEBUG_MODE, CLASS_TAG );
	}
	
	private void initGlobalPhotoPrintInfo()
	{
		
		 // Stored values are loaded first, and each init call below runs only when its
		 // availability check returns false.
		 m_GlobalPrintOption = new GlobalPrintOption( this.getActivity() );
		 m_GlobalPrintOption.restore();
		 
		 if( m_GlobalPrintOption.available_PrintServiceStatus() == false )
		 {
			 m_GlobalPrintOption.initPrintServiceStatus();
		 }
		 
		 if( m_GlobalPrintOption.available_SelectPhotoType() == false )
		 {
			 m_GlobalPrintOption.initSelectPhotoType();
		 }

		 /*
		  * Online print is always selected.
		  */
		m_GlobalPrintOption.setPrintServiceStatus( "printService_onlinePrint" );
		
		m_GlobalPrintOption.save();
	}
	
	private void initUIComponent( View RootView )
	{
		// Clicks on these buttons are not handled
		m_kioskPrint_Button = (Button) RootView.findViewById( R.id.m_kioskPrint_Button );
		m_kioskPrint_Button.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
			}
		} );
		
		m_RetailStore_Button = (Button) RootView.findViewById( R.id.m_RetailStore_Button );
		m_RetailStore_Button.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
			}
		} );
		
	}
	
	private void GPS_open_AlertDialog()
	{
		// Built once and kept, so later calls only show the same dialog again; touches outside do
		// not close it.
		if( m_GPSDialog == null )
		{
			m_GPSDialog = new Dialog( getContext() );
			m_GPSDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			m_GPSDialog.setCanceledOnTouchOutside( false );
			m_GPSDialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
			View dialogView = getActivity().getLayoutInflater().inflate( R.layout.dialog_gps_mode, null );
			
			TextView MessageTextView;
			
			MessageTextView = (TextView) dialogView.findViewById( R.id.m_testmode_message );
			MessageTextView.setText( R.string.open_location_alert);
			
			m_DialogPositive_Button = (Button) dialogView.findViewById( R.id.m_Positive_Button );
			String Confirm = getResources().getString( R.string.CONFIRM );
			
			m_DialogPositive_Button.setText( Confirm );
			m_DialogPositive_Button.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					Log.d("show button", "test");
					
					// Opens the system location settings screen and then closes this dialog.
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
					m_GPSDialog.dismiss();
				}
			} );
			
			m_GPSDialog.setContentView( dialogView );
		}
	
		m_GPSDialog.show();
	}
	
	private void TestMode_AlertDialog()
	{
		// Same lazy build as the GPS dialog: a second call reuses the existing dialog and its
		// listeners.
		if( m_testmodeDialog == null )
		{
			m_testmodeDialog = new Dialog( getContext() );
			m_testmodeDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			m_testmodeDialog.setCanceledOnTouchOutside( false );
			m_testmodeDialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
			View dialogView = getActivity().getLayoutInflater().inflate( R.layout.dialog_test_mode, null );
			
			TextView TestModeTextView;
			
			TestModeTextView = (TextView) dialogView.findViewById( R.id.m_testmode_message );
			TestModeTextView.setText( R.string.no_item);
			
			m_DialogPositive_Button = (Button) dialogView.findViewById( R.id.m_Positive_Button );
			String Confirm = getResources().getString( R.string.CONFIRM );
			
			m_DialogPositive_Button.setText( Confirm );
			m_DialogPositive_Button.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					Log.d("show button", "test");
					
					m_testmodeDialog.dismiss();
				}
			} );
			
			/*
			 * hidden
			 */
			m_DialogHidden_Button = (Button) dialogView.findViewById( R.id.hiddenButton );
			m_DialogHidden_Button.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					Log.d("hidden", "test");
					
					// Closed before clickGeneralPhoto starts the next activity.
					m_testmodeDialog.dismiss();
					
					clickGeneralPhoto();
				}
			} );
			
			m_testmodeDialog.setContentView( dialogView );
		}
		
		m_testmodeDialog.show();
	}

	
	private void clickGeneralPhoto()
	{
		LOG.d( "clickGeneralPhoto()" );
		
		String PhotoType = GlobalPrintOption.TYPE_GENERAL_PHOTO;
		// Recorded in the shared options that onPause saves; request code 103 routes the result to
		// the first case of onActivityResult.
		m_GlobalPrintOption.setSelectPhotoType( PhotoType );
		
		Intent ActivityIntent = new Intent( getActivity(), PhotoSizeSourceActivity.class );
		ActivityIntent.putExtra( "PHOTO_TYPE", 50 );
		startActivityForResult( ActivityIntent, 103 );
	}
	
	private boolean checkInitialAlertDialog()
	{
		LOG.d( "checkInitialAlertDialog()" );
		
		SharedPreferences InitialDialogPrefs = getActivity().getSharedPreferences( "PREF_INITIAL_DIALOG", Context.MODE_PRIVATE );
		// A missing key defaults to true, so a fresh install shows the dialog; once OK writes
		// false, it stays hidden while that preference holds false.
		boolean IsInitial = InitialDialogPrefs.getBoolean( "KEY_ISINITIAL", true );
		
		if( IsInitial == true )
		{
			// showInitialAlertDialog only builds the dialog, so it is shown here.
			showInitialAlertDialog();
			
			if( m_Initial_Dialog != null )
			{
				m_Initial_Dialog.show();
			}
		}
		
		// Returns the flag read before showing, so true means the dialog was just displayed.
		return IsInitial;
	}

	private void checkIsByChannel()
	{
		LOG.d( "checkIsByChannel()" );
		
		SharedPreferences IsByChannelPrefs = getActivity().getSharedPreferences( "PREF_CHANNEL", Context.MODE_PRIVATE );
		boolean IsByChannel1 = IsByChannelPrefs.getBoolean( "KEY_IS_BY_CHANNEL_1", false );
		boolean IsJumpGeneralPhoto = IsByChannelPrefs.getBoolean( "KEY_IS_JUMP_GENERAL_PHOTO", false );
		
		// Jumps only once: stored (true, false) leads to the jump and rewrites both flags as true,
		// so the next call finds (true, true) and does nothing; with the channel flag false,
		// nothing happens.
		if( IsByChannel1 == true && IsJumpGeneralPhoto == false )
		{
			SharedPreferences.Editor IsByChannelEditor = IsByChannelPrefs.edit();
			// clear() removes every other key in PREF_CHANNEL before the two flags are written;
			// commit writes synchronously, so the flags are stored before the activity launches.
			IsByChannelEditor.clear();
			IsByChannelEditor.putBoolean( "KEY_IS_BY_CHANNEL_1", true );
			IsByChannelEditor.putBoolean( "KEY_IS_JUMP_GENERAL_PHOTO", true );
			IsByChannelEditor.commit();
			
			clickGeneralPhoto();	// jump general photo
		}
	}
	
	private void setNotShowInitialDialog()
	{
		LOG.d( "setNotShowInitialDialog()" );
		
		SharedPreferences InitialDialogPrefs = getActivity().getSharedPreferences( "PREF_INITIAL_DIALOG", Context.MODE_PRIVATE );
		SharedPreferences.Editor InitialDialogEditor = InitialDialogPrefs.edit();
		// clear() drops any other key in this file, and commit blocks until the false flag is
		// written.
		InitialDialogEditor.clear();
		InitialDialogEditor.putBoolean( "KEY_ISINITIAL", false );
		InitialDialogEditor.commit();
		
		// The channel jump is checked only from here, that is, when the user presses OK on the
		// first-run dialog.
		checkIsByChannel();
	}
	
	private void showInitialAlertDialog()
	{
		LOG.d( "showInitialAlertDialog()" );
		
		if( m_Initial_Dialog == null )
		{
			m_Initial_Dialog = new Dialog( getActivity() );
			m_Initial_Dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			m_Initial_Dialog.setCanceledOnTouchOutside( false );
			m_Initial_Dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
			m_Dialog_View = getActivity().getLayoutInflater().inflate( R.layout.dialog_positive_multi_message, null );
			
			m_DialogTitle_TextView = (TextView) m_Dialog_View.findViewById( R.id.m_DialogTitle_TextView );
			m_DialogTitle_TextView.setText( getResources().getString( R.string.initial_dialog_title ) );
			
			m_DialogMessage_TextView1 = (TextView) m_Dialog_View.findViewById( R.id.m_DialogMessage_TextView1 );
			m_DialogMessage_TextView1.setText( getResources().getString( R.string.initial_dialog_msg1 ) );
			
			m_DialogMessage_TextView2 = (TextView) m_Dialog_View.findViewById( R.id.m_DialogMessage_TextView2 );
			m_DialogMessage_TextView2.setText( getResources().getString( R.string.initial_dialog_msg2 ) );
			
			m_DialogMessage_TextView3 = (TextView) m_Dialog_View.findViewById( R.id.m_DialogMessage_TextView3 );
			m_DialogMessage_TextView3.setText( getResources().getString( R.string.initial_dialog_msg3 ) );
			
			m_DialogPositive_Button = (Button) m_Dialog_View.findViewById( R.id.m_DialogPositive_Button );
			String OK = getResources().getString( R.string.OK );
			m_DialogPositive_Button.setText( OK );
			m_DialogPositive_Button.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					// Stores the flag and may start the photo activity before the dialog is
					// dismissed.
					setNotShowInitialDialog();
					m_Initial_Dialog.dismiss();
				}
			} );
			
			m_Initial_Dialog.setContentView( m_Dialog_View );
		}
	}
	
	
	public void JumpToKioskPrintFragment()
	{
		KioskPrintFragment goToNextFragment = new KioskPrintFragment();
		FragmentTransaction goToNextFragmentTransaction = getFragmentManager().beginTransaction();
		goToNextFragmentTransaction.replace( R.id.content_frame, goToNextFragment );
		// The back stack entry lets Back undo the replace and bring this fragment back into
		// content_frame.
		goToNextFragmentTransaction.addToBackStack( null );
		goToNextFragmentTransaction.commit();
	}
}
