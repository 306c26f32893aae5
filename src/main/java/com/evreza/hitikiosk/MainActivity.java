/*
 * Acts as the entry screen: onCreate sets up logging, Firebase persistence, a broadcast receiver
 * and three global holders, stores an encrypted channel marker from the launch intent in the
 * PREF_CHANNEL preferences, and on a GO_HOME request tells the other screens to finish. Each
 * onStart launches NavigationDrawerActivity with request code 43 and each onResume clears the
 * holders, so every return here resets the session. A RESULT_CANCELED answer to code 40 or 43
 * closes this screen, and back broadcasts isFinishAll. An inner updateChecker fetches a version
 * XML on a thread and, through m_handler message 999, may offer a store update.
 */
package com.evreza.hitikiosk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Xml;
import android.view.Menu;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.evreza.AppInfo.AppInfo;
import com.evreza.debug.LogManager;
import com.evreza.gcm.GCMUtility;
import com.evreza.jni.hello.Hello;
import com.evreza.patch.HitiPatch;
import com.evreza.sql.shoppingcart.ShoppingCartCheckDeadline;
import com.evreza.ui.navigation.drawer.NavigationDrawerActivity;
import com.evreza.utility.EncryptAndDecryptAES;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class MainActivity extends Activity 
{
	
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	// Request code matched in onRequestPermissionsResult, which starts GCM once the permission is
	// granted.
	public static final int TAG_PERMISSION = 2;
	
	private GlobalVariable m_MyGlobal = null;
	private GlobalPrintOption m_GlobalPrintOption = null ;
	private GlobalImageEditInfo m_GlobalImageEditInfo = null ;
	private ShoppingCartCheckDeadline m_ShoppingCartCheckDeadline = null ;
	
	//*********************** Log ***********************
	private LogManager LOG = null;
	//*********************** Broadcast ***********************
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver = null ;
	
	private RelativeLayout m_relativeLayout_launch = null ;
	
	// IsNeedUpdate answers false while this is null or while its thread has not finished.
	private updateChecker m_checker = null;
	
	//Google Cloud Message
	private GCMUtility    m_GCMUtility = null;
	public static final String LIKODA_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY"; 
	// Restored from the saved Bundle in onCreate under "isAnimationFinish"; it keeps its default
	// false on a fresh start.
	private boolean m_bIsAnimationFinish = false 	;
	
	private Toast m_Toast			= null ;	
	private long  m_lExitTime 		=  0 ;

	
	/* Constraction Method */
	private void initUIComponent()
	{
		
	}
	
	/* Setup Log Tag */
	private void initLogManager()
	{
		int iDebugLog = Integer.parseInt( getString(R.string.MainActivity_DEBUG_LOG) ) ;
		
		String strThisClass = this.getClass().getSimpleName() ;
		
		LOG = new LogManager( iDebugLog , "MyLog: " + strThisClass ) ;
	}
	
	private GetCountryCode m_GetAppVersion = null ;
	// Set on the first GCMRegister call so later calls do not create and start a second
	// GCMUtility.
	private boolean m_bGCMchecked = false ;
	private GetCountryCode mGetCountryCode = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		initLogManager() ;
		LOG.d("onCreate()");
		
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE ) ;
		setContentView(R.layout.activity_main);
		
		// Persistence is only switched on when a FirebaseApp exists, and it has to be set before
		// any other use of the database instance.
		if (!FirebaseApp.getApps(this).isEmpty())
		{
		    FirebaseDatabase.getInstance().setPersistenceEnabled(true);
		}
		
		// getToken can return null before a token has been generated; the value is only logged
		// here.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		LOG.d("refreshedToken: "+refreshedToken);
		
		// Only a recreated activity has saved state; a first launch keeps the field's default.
		if (savedInstanceState != null)
		{
			m_bIsAnimationFinish = savedInstanceState.getBoolean("isAnimationFinish");
		}
		
		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver(this) ;
		m_ActivityActionBroadcastReceiver.register() ;
		
		// The holders must exist before getGoHomeIntent, which clears them on GO_HOME.
		m_MyGlobal = new GlobalVariable(this);
		m_GlobalImageEditInfo = new GlobalImageEditInfo(this) ;
		m_GlobalPrintOption = new GlobalPrintOption(this);
		
		initUIComponent() ;
		
		getDataIntentByChannel();
		
		getGoHomeIntent() ;
		
		HitiPatch.Patch001(this);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		LOG.d("onStart()");
		// Started on each onStart, so the drawer reopens whenever this screen becomes visible
		// again; code 43 lets onActivityResult close this screen when the drawer returns
		// cancelled.
		Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
		startActivityForResult(intent, 43);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		LOG.d("onResume()");
		
		//Clear all settings
		m_MyGlobal.ClearGlobalVariable();
		m_GlobalImageEditInfo.clearAll();
		m_GlobalPrintOption.clear();
	}
	
	@Override
	protected void onPause() 
	{
		LOG.d("onPause()");
		
		super.onPause();
	}

	@Override
	protected void onStop() 
	{
		LOG.d("onStop");

		//stop Google Cloud Message
		if(m_GCMUtility!= null)
		{
			m_GCMUtility.StopGCM();
		}
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() 
	{
		LOG.d("onDestroy");
		
		m_ActivityActionBroadcastReceiver.unregister() ;
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate( R.menu.activity_main, menu );
		return true;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
		// Code 40: cancel closes this screen, while OK with LOGIN_PREVIEW_PAGE 46 first purges
		// overdue cart items and then reopens the drawer. Code 43: a cancelled drawer closes this
		// screen. Other codes fall through to super.
		switch (requestCode)
		{
    		case 40:
		    	if( resultCode == RESULT_CANCELED )
		    	{
		    		finish();
		    	}
		    	else if( resultCode == RESULT_OK && data != null )
		    	{
		    		// A missing extra gives the default -1, which never equals 46, so nothing
		    		// happens.
		    		if( data.getIntExtra("LOGIN_PREVIEW_PAGE", -1) == 46 ) 
		    		{
		    			checkShoppingCartDeadline();
					    
		    			Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
						startActivityForResult(intent, 43);
		    		}
		    	}
				break ;

    		case 43:
    			
    			if(resultCode == RESULT_CANCELED )
    			{
    				finish();
    			}
    			
    			break;

		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// super.onBackPressed is not called; back only broadcasts isFinishAll on ACTIVITY_STATE to
		// every registered receiver.
		broadcastFinshToAllActivity() ;
	}
	
	private void checkShoppingCartDeadline()
	{
		// The overdue ids are queried once and the same list drives all three deletes: cart rows,
		// their edit info, then their temp folders.
		m_ShoppingCartCheckDeadline = new ShoppingCartCheckDeadline( MainActivity.this ) ;
	    
		// delete overdue item in ShoppingCart
		ArrayList<Long> arrOverdueItemId = m_ShoppingCartCheckDeadline.queryOverdueItems() ;
		m_ShoppingCartCheckDeadline.deleteOverdueItems(arrOverdueItemId) ;
		
		// delete overdue item edit info
		m_ShoppingCartCheckDeadline.deleteOverdueEditInfo(arrOverdueItemId) ;
		
		// delete overdue id temp folder
		m_ShoppingCartCheckDeadline.deleteOverdueIdTempFolder(arrOverdueItemId) ;
	}
	
	//==============================  method area ===============================
	private void getDataIntentByChannel()
	{
		// Sets the channel flag from the intent: a "data" extra that decrypts to "Channel=1"
		// stores KEY_IS_BY_CHANNEL_1 true. No extra, or any other decrypted value, turns a stored
		// true back to false, and a stored false with no channel data is left untouched. Each
		// write clears the whole file first, so other PREF_CHANNEL keys are dropped and
		// KEY_IS_JUMP_GENERAL_PHOTO is reset to false.
		LOG.d("getDataIntentByChannel()") ;
		
		final String ENCRYPTED_DATA_KEY = "data" ;
		final String ENCRYPTED_CHANNEL_1 = "Channel=1" ;
		
		final int INTENT_DATA_NO_DATA = 0 ;
		final int INTENT_DATA_CHANNEL_1 = 1 ;
		
		SharedPreferences prefChannel = getSharedPreferences( "PREF_CHANNEL" , MODE_PRIVATE ) ;
		boolean isPrefByChannel1 = prefChannel.getBoolean( "KEY_IS_BY_CHANNEL_1", false) ;
		
		int iIntentDataByChannel = INTENT_DATA_NO_DATA ;
		Intent intent = getIntent() ;
		if( intent != null )
		{
			String strEncrypted = intent.getStringExtra(ENCRYPTED_DATA_KEY) ; // 得到資料
			if( strEncrypted != null )
			{
				// A null result from DecryptStr counts as no channel data, like any string other
				// than "Channel=1".
				String strDecrypted = EncryptAndDecryptAES.DecryptStr(strEncrypted, Hello.SayHello(this, 336) );
				
				if( strDecrypted != null && strDecrypted.equals(ENCRYPTED_CHANNEL_1) )
					iIntentDataByChannel = INTENT_DATA_CHANNEL_1 ;
				else
					iIntentDataByChannel = INTENT_DATA_NO_DATA ;	
	
				
				// Removing the extra means any later read of this same intent object finds no
				// channel data.
				getIntent().removeExtra(ENCRYPTED_DATA_KEY) ;
			}
		}
		
		if( iIntentDataByChannel == INTENT_DATA_CHANNEL_1 )
		{
			SharedPreferences.Editor editor_prefChannel = prefChannel.edit() ;
			editor_prefChannel.clear() ;
			editor_prefChannel.putBoolean( "KEY_IS_BY_CHANNEL_1", true) ;
			editor_prefChannel.putBoolean( "KEY_IS_JUMP_GENERAL_PHOTO", false) ;
			// commit writes synchronously, so the flag is stored before onCreate goes on.
			editor_prefChannel.commit() ;
		}
		else if( isPrefByChannel1 && iIntentDataByChannel == INTENT_DATA_NO_DATA )
		{
			SharedPreferences.Editor editor_prefChannel = prefChannel.edit() ;
			editor_prefChannel.clear() ;
			editor_prefChannel.putBoolean( "KEY_IS_BY_CHANNEL_1", false) ;
			editor_prefChannel.putBoolean( "KEY_IS_JUMP_GENERAL_PHOTO", false) ;
			editor_prefChannel.commit() ;
		}
	}
	
	private boolean getGoHomeIntent()
	{
		// With no extras, or no GO_TO_ACTIVITY_STATE string, the null dereference throws
		// NullPointerException, which is caught and logged as a warning; the method then returns
		// false.
		try
		{
			Bundle bundle = getIntent().getExtras() ;
			String goToActivityState = bundle.getString( "GO_TO_ACTIVITY_STATE" ) ;
			
			LOG.i( "goToActivityState=" + goToActivityState ) ;
			if ( goToActivityState.equals( "GO_HOME" ) )
			{
				// Only the other screens are told to finish; this screen stays and its holders are
				// reset for a fresh start.
				broadcastFinishToAllOtherActivity() ;
				m_MyGlobal.ClearGlobalVariable() ;
				m_GlobalImageEditInfo.clearAll() ;
				m_GlobalPrintOption.clear() ;
				
				return true ;
			}
		}
		catch ( NullPointerException e )
		{
			LOG.w( "GO_HOME intent not exist! " ) ;
		}
		
		return false ;
	}
	//==============================  Finish Activity area ===============================
	//=== Broadcast area ===
	/*=== Broadcast === */
	private void broadcastFinishToAllOtherActivity()
	{
		// Each key is "isFinish" plus a screen's simple class name, e.g. "isFinishAlbumActivity";
		// MainActivity is not in the list, so it keeps running. LocalBroadcastManager delivers
		// only to receivers registered in this process.
		LOG.d("broadcastFinishToAllOtherActivity()") ;
		
		Intent intent = new Intent() ;
		intent.setAction( "ACTIVITY_STATE" ) ;
		
		Bundle bundle = new Bundle() ;
		{
			bundle.putBoolean( "isFinish" + AlbumActivity.class.getSimpleName() , true) ;
	    	bundle.putBoolean( "isFinish" + GalleryActivity.class.getSimpleName() , true) ;
			bundle.putBoolean( "isFinish" + MemberActivity.class.getSimpleName() , true) ;
			bundle.putBoolean( "isFinish" + PhotoSizeSourceActivity.class.getSimpleName() , true) ;
			bundle.putBoolean( "isFinish" + PhotoGeneralPreviewEditActivity.class.getSimpleName() , true) ; 	
			bundle.putBoolean( "isFinish" + PhotoIdPreviewActivity.class.getSimpleName() , true) ;
			bundle.putBoolean( "isFinish" + PhotoIdEditActivity.class.getSimpleName() , true) ;
			
			bundle.putBoolean( "isFinish" + PhotoPrintCheckActivity.class.getSimpleName() , true) ;
		
		}
			
		intent.putExtras( bundle ) ;
		
		LocalBroadcastManager.getInstance( this ).sendBroadcast( intent ) ;
	}
	
	private void broadcastFinshToAllActivity()
	{
		// Sends one isFinishAll flag instead of per-screen keys, so this screen is included too.
		LOG.d("broadcastFinshToAllActivity()") ;
		
		Intent intent = new Intent() ;
		intent.setAction( "ACTIVITY_STATE" ) ;
		
		Bundle bundle = new Bundle() ;
		{
			bundle.putBoolean( "isFinishAll" , true) ;
		}
			
		intent.putExtras( bundle ) ;
		
		LocalBroadcastManager.getInstance( this ).sendBroadcast( intent ) ;
	}
	
	//=== GCMRegister ===
	private void GCMRegister()
	{
		LOG.d("GCMRegister()");
 	 
		// The flag is set before StartGCM, so even if starting fails no second attempt is made
		// through this method.
		if( !m_bGCMchecked ) // check google cloud message
		{
		   		LOG.i("before StartGCM");
		   		m_bGCMchecked = true;
		   		m_GCMUtility = new GCMUtility(this,AppInfo.APP_MODE.LIKODA);
		   		m_GCMUtility.StartGCM();
		} 		 		
	}
	
	
	//================= Update APK ====================	
	boolean IsNeedUpdate()
	{
		
			// False until a checker exists and its thread has set bIsReady; only then does the
			// checker's version comparison decide.
			if( m_checker == null )
			{
				LOG.d("[IsNeedUpdate] m_checker is null");
				return false;
			}else if(!m_checker.isThreadDone() )
			{
				LOG.d("[IsNeedUpdate] !m_checker.isThreadDone()");
				return false;
			}
			
			
			if(m_checker.isNeedUpdate())
			{
				LOG.d("[IsNeedUpdate] isNeedUpdate = true");
				return true;
			}else
			{
				LOG.d("[IsNeedUpdate] isNeedUpdate = false");
				return false;
			}
		
		
	}
	
	void ShowUpdateDailog()
	{
	
		// Built on each call; m_handler calls it on the main thread after message 999.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage( R.string.IsUpdateAppNow );
		// OK opens the app's store page
		
		builder.setPositiveButton( R.string.OK, new DialogInterface.OnClickListener() 
		{
	
	        @Override
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	dialog.dismiss();
	        	Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
	        	startActivity(intent); 
	        }
	
		});
	
		builder.setNegativeButton( R.string.CANCEL , new DialogInterface.OnClickListener() 
		{
	
	        @Override
	        public void onClick(DialogInterface dialog, int which) 
	        {
	        	dialog.dismiss();
	        }
	
		});
		
		    builder.show();
		
	}
		
	
	
	// The constructor starts the download thread, so creating a checker begins the network fetch
	// at once; the result is read later through isThreadDone and isNeedUpdate.
	class updateChecker
	{
		
		private CustomThread m_thread = null;
		
		public updateChecker( String strXml)
		{
			m_thread = new CustomThread(strXml);
			m_thread.start();
		}
		
		private String lookUpVersionName()
		{
			String strVersion = null;
			PackageInfo pi = null;
			
			
			try {
				// Flags 0 is enough because only versionName is read; if the lookup fails the
				// method returns null.
				pi=getPackageManager().getPackageInfo(getPackageName(), 0);
				strVersion = pi.versionName;
				
			} catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
			
			return strVersion;
			
		}
		
		
		/** Negative, zero or positive as version a is older than, equal to or newer than b; 1.0.10 is newer than 1.0.9. */
		private int compareVersion( String a, String b )
		{
			String[] partsA = a.split( "\\." );
			String[] partsB = b.split( "\\." );
			for( int i = 0; i < Math.max( partsA.length, partsB.length ); i++ )
			{
				int diff = ( i < partsA.length ? Integer.parseInt( partsA[i] ) : 0 ) - ( i < partsB.length ? Integer.parseInt( partsB[i] ) : 0 );
				if( diff != 0 )
					return diff;
			}
			return 0;
		}
		
		public boolean isThreadDone()
		{
			// bIsReady is only set after a successful parse, so a failed fetch never reports done.
			if( m_thread != null )
			{
				return m_thread.bIsReady;
			}else
				return false;
			
		}
		
		public boolean isNeedUpdate()
		{
			boolean bIsNeedUpdate = false;
			
			
			if( m_thread != null )
			{
				// A thread that is not ready answers false before any comparison is made.
				if( !m_thread.bIsReady)
				{
					LOG.d("[AutoUpdaterTest] !m_thread.bIsReady");
					bIsNeedUpdate = false;
					return bIsNeedUpdate;
				}
			}
			
			
			if( m_thread.getUpdataInfoFromThread() == null)
			{
				LOG.d("[AutoUpdaterTest] m_thread.getUpdataInfoFromThread() == null");
				bIsNeedUpdate = false;
			}
			else
			{
				LOG.d("[AutoUpdaterTest] Oline version = " + m_thread.getUpdataInfoFromThread().getVersion());
				LOG.d("[AutoUpdaterTest] local version = " + this.lookUpVersionName());
				
				// Compares the versionName strings part by part as numbers. An online value equal to
				// or older than the local one means no update.
				if( compareVersion( m_thread.getUpdataInfoFromThread().getVersion(), lookUpVersionName() ) <= 0 ) // oline version l <= local version
				{
					LOG.d("[AutoUpdaterTest] no need to update");
					bIsNeedUpdate = false;
				}else // oline version > local version, need update
				{
					// For example, online "2.1" against local "2.0.5" differs at index 1 by 1 - 0
					// = 1, which is above 0, so an update is offered.
					LOG.d("[AutoUpdaterTest] online is newer , need update");
					bIsNeedUpdate = true;
				}
			}
			
			return bIsNeedUpdate;
		}
		
		 //用來解析服務器返回的 xml 文档，xml封裝了版本號
	     public UpdataInfo getUpdataInfo( InputStream is )  throws Exception
	     {
	        // Walks the stream's events once. Only START_TAG events named version, url or
	        // description are read, at any depth; a repeated tag overwrites the earlier value, and
	        // an absent tag leaves its field null.
	        XmlPullParser  parser = Xml.newPullParser();  //由android.util.Xml創建一個XmlPullParser實例
	        parser.setInput( is , "utf-8" );               //設置輸入流 並指明編碼方式

	        int type = parser.getEventType() ;
	        UpdataInfo info = new UpdataInfo();//實體
	        while( type != XmlPullParser.END_DOCUMENT ) 
	        {
	            switch (type) 
	            {
		            case XmlPullParser.START_TAG:
		                    if( "version".equals(parser.getName())  )
		                    {
		                    	info.setVersion(parser.nextText()); //獲取版本號
		                    }else if ( "url".equals(parser.getName()) )
		                    {
		                    	info.setUrl(parser.nextText()); //獲取要升級的APK文件
		                    }else if ( "description".equals(parser.getName()) )
		                    {
		                    	info.setDescription(parser.nextText()); //獲取該文件的信息
		                    }
		                    break;
		        }  
	        // nextText leaves the parser on the element's END_TAG, and next() moves on past it.
	        type = parser.next() ;  
	        }  
	        return info;
	     }
	  
	  
	    /*
	    *這里封裝一個JavaBean 用來包裝這三個數據
	    *用來保存從服務器端更新的應用程序信息
	    */
	    public class UpdataInfo
	    {
	         /**
	          * isNeedUpdate reads only this field; url and description are stored here but not
	          * consulted there.
	          */
	         private String version ; //版本號
	         private String url ;      //服務器的下載地址
	         private String description; //升級信息
	  
	         public String getVersion() 
	         {  
	         	return version;  
	         }  
	        	  
	         public void setVersion(String version) 
	         {  
	         	this.version = version;  
	         }  
	        	  
	         public String getUrl() 
	         {  
	         	return url;
	         }  
	        	  
	         public void setUrl(String url) 
	         {  
	         	this.url = url;  
	         }  
	        	  
	         public String getDescription() 
	         {  
	         	return description;  
	         }  
	        	  
	         public void setDescription(String description) 
	         {  
	         	this.description = description;  
	         }
	    }
		
		/**
		 * Runs the fetch off the main thread; info and bIsReady are written here and read later
		 * from the main thread.
		 */
		public class CustomThread extends Thread
		{
			UpdataInfo info =null;
			boolean bIsReady = false;
			String strXml = null;
			public CustomThread ( String strXml )
			{
				this.strXml = strXml;
			}
			@Override
			public void run() {
				try 
				{						
					LOG.d("[CustomThread] before run");
					
					URL  url = new URL(strXml); //從網絡上獲取 xml
					
					HttpURLConnection  conn = (HttpURLConnection)url.openConnection();
					// The connect timeout is 5 seconds; no read timeout is set here.
					conn.setConnectTimeout( 5 * 1000 );
					
					InputStream  is = conn.getInputStream();             //文件已在服務器上，獲取輸入流即可
					
					// finally closes the stream and disconnects even when parsing throws.
					try {
						info = getUpdataInfo(is);
					} finally {
						is.close();
						conn.disconnect();
					}
					// Reached only after a successful parse; on any exception the trace is
					// printed, bIsReady stays false and no message is sent.
					bIsReady = true;
					// Hands control back to the main thread, where m_handler checks the version
					// and may show the dialog.
					m_handler.sendEmptyMessage( 999 );
					LOG.d("[CustomThread] after run");
					
					
				 }catch( Exception e ) 
			     {  
					 e.printStackTrace(); 
				 }
			}
			public UpdataInfo getUpdataInfoFromThread()
			{
				return info;
			}
		}
		
		
	}
	
	
	
	// The no-argument Handler binds to the looper of the thread that constructs the activity,
	// which is the main thread, so handleMessage may touch the UI.
	Handler m_handler = new Handler(){
		
		@Override
		public void handleMessage( Message msg)
		{
			switch(msg.what)
			{
				case 999:
					if( IsNeedUpdate())
					{
						ShowUpdateDailog();
					}
				break;
			}
		}
	};
	
	String GetHashCode()
	{
		String strHashCode = null;
		PackageInfo pi = null;
		
		
		try {
			// GET_SIGNATURES fills pi.signatures, and the hash of the first signing certificate is
			// returned as a decimal string.
			pi=getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		
		
		strHashCode = String.valueOf( pi.signatures[0].hashCode() );
		
		return strHashCode;
	}
	
	void Test()
	{
		PackageInfo pi = null;
		try 
		{
			pi=getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace(); 
			LOG.e( "Hello"  , "NameNotFoundException");
		}
		
		String strdump = 	pi.signatures[0].hashCode() + "\n" +
							Hello.SayHello(this , 314) + "\n" +
							Hello.SayHello(this , 1013) + "\n" + 
							Hello.SayHello(this , 1221) + "\n" + 
							Hello.SayHello(this , 604) + "\n" + 
							Hello.SayHello(this , 921) + "\n" + 
							Hello.SayHello(this , 831) + "\n" + 
							Hello.SayGoodBye(this , 314) + "\n" +
							Hello.SayGoodBye(this , 1013) + "\n" + 
							Hello.SayGoodBye(this , 1221) + "\n" + 
							Hello.SayGoodBye(this , 604) + "\n" + 
							Hello.SayGoodBye(this , 921) + "\n";
		LOG.e( "Hello"  , strdump );
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
	    LOG.d("*******onRequestPermissionsResult()");
	    switch (requestCode) 
	    {
	        case TAG_PERMISSION: 
	        {
	            // An empty grantResults array, which the platform passes when the request is
	            // interrupted, starts nothing. Unlike GCMRegister, this path does not set
	            // m_bGCMchecked.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	                m_GCMUtility = new GCMUtility(MainActivity.this,AppInfo.APP_MODE.LIKODA);
	                m_GCMUtility.StartGCM();
	            } 
	        }
	            break;
	        default:
	            break;
	    }
	}
	
}
