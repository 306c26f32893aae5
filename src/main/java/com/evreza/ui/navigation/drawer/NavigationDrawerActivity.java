/*
 * Runs the app's main screen, where a left-side navigation drawer picks which fragment fills the
 * content frame. onCreate must set things up in order: logging first (every method logs), then
 * screen width, drawer titles, the cart count read from the database, and the drawer list and
 * toggle, before the kiosk print page is shown and permissions are requested. selectItem is the
 * one path for switching pages in this code: it replaces the fragment, checks the drawer row, sets
 * the title and records m_position, which onKeyDown reads while onBackPressed reads the title.
 * Fragments call back through public setters to change page, order type or cart badge, or to log
 * out. Permission and activity results then chain location-setting checks into further activities.
 */
package com.evreza.ui.navigation.drawer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.MemberActivity;
import com.evreza.hitikiosk.PhotoSizeSourceActivity;
import com.evreza.hitikiosk.R;
import com.evreza.location.ILocation;
import com.evreza.location.LocationSetting;
import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;
import com.evreza.utility.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the ILocation.ISetting callback to LocationSetting.settingCheck in
 * onRequestPermissionsResult.
 */
public class NavigationDrawerActivity extends FragmentActivity implements ILocation.ISetting
{    
    /*****************
     * Constants
     * **************/	
    protected static final int POSITION_SHOPPINGCART_MENU = 0;
	/**
	 * Positions are indexes into both the drawer list and m_DrawerTitles, so their order must
	 * match drawer_titles_array; home shares index 0 with POSITION_SHOPPINGCART_MENU.
	 */
	protected static final int POSITION_HOME_FRAGMENT = 0;
	protected static final int POSITION_KIOSKS_PRINT_FRAGMENT = 1;
	public static final int POSITION_ORDER_TRACKING_FRAGMENT = 2;		
	protected static final int POSITION_SHOPPING_CART_FRAGMENT = 3;	
	protected static final int POSITION_PRINT_PRICE_FRAGMENT = 4;		
	protected static final int POSITION_MEMBER_CENTER_FRAGMENT = 5;
	protected static final int POSITION_ABOUT_FRAGMENT = 6;	
	/**
	 * Badge text for the cart row once the count passes 99.
	 */
	private static final String m_overHundred = "99+";
	/**
	 * Left padding in dp for a one-digit badge, multiplied by density in setNumberTextViewPadding;
	 * m_paddingPixelTwo is for two digits.
	 */
	private static final int m_paddingPixelOne = 7;
	private static final int m_paddingPixelTwo = 3;
		
	
	/**********************
	 * LOG Variables
	 * ********************/
	private LogManager LOG = null;
		
	
	/******************
	 * UI Components
	 *****************/
    private DrawerLayout m_DrawerLayout;
    private ListView m_DrawerList;
    private ActionBarDrawerToggle m_DrawerToggle;
     
	
	/**********************
	 * action bar variable
	 * ********************/
    private CharSequence m_Title;
	private String[] m_DrawerTitles;
	private TypedArray m_TypedArray = null;
	private int[] m_DrawerImages = null;
	private SimpleAdapter m_simadapt = null;
	/**
	 * Set only by setMemberLogout; while it is non-null, onBackPressed finishes the activity with
	 * RESULT_OK instead of going to the home page.
	 */
	private MemberCenterFragment m_memberCenterFragment = null;
	
	/**********************
	 * ShoppingCartDbAdapter Variables
	 * ********************/
	private ShoppingCartDbAdapter m_ShoppingCartDbAdapter = null;
	
	
	/*******************
	 * Variables
	 ******************/
	private int m_position = 0;
	/**
	 * Cart count behind the drawer badge: read from the database in onCreate and replaced by
	 * updateUIShoppintCartItemsCount.
	 */
	private int m_ItemsCount = 0;
	/**
	 * Drawer position taken from the launching intent, -1 when the extra is absent.
	 */
	private int m_goToSelectItem = -1;
	/**
	 * Handed to OrderTrackingFragment's constructor when that page is selected; -1 until
	 * setOrderType is called.
	 */
	private int m_orderType = -1;
	private String m_gcmUrlParam = null;
	private DisplayMetrics m_displayMetrics = null;
	/**
	 * Screen width in dp, -1 until initDisplayMetrics runs; onCreate runs that before the first
	 * setTitle so title sizing sees the real width.
	 */
	private float m_dpWidth = -1f;
		
		
	/***********************
	 * Dialog Variables
	 * *********************/	
	private View m_NeedLogin_View = null;
	/**
	 * Built on first need by createAlertDialog_needlogin and reused after that.
	 */
	private Dialog m_NeedLogin_Dialog = null;
	private Button m_Register_Button = null;
	private Button m_Login_Button = null;
	private Button m_Cancel_Button = null;	
	
	private Dialog m_testmodeDialog = null;
	private Dialog m_GPSDialog = null;
	private Button m_DialogPositive_Button = null;
	private Button m_DialogHidden_Button = null;

	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		
		/*********************
		 * LOG Instance
		 * *******************/
		initLogManager();

		
		/**********************
		 * onCreate flow log
		 * ********************/
		LOG.d( "onCreate()" );
		
		
		// The action bar feature has to be requested before setContentView adds content, or the
		// window throws.
		getWindow().requestFeature( Window.FEATURE_ACTION_BAR );
		setContentView( R.layout.activity_navigation_drawer );
		
		
		/**************
		 * 初始化螢幕解析度
		 *************/
		initDisplayMetrics();
		
		
        m_Title = getTitle();
		// Loaded before initUIComponent because initSimpleAdapter builds one drawer row per title,
		// and selectItem indexes these titles by position.
		m_DrawerTitles = getResources().getStringArray( R.array.drawer_titles_array );
		   
	    
	    //Init ShoppingCartDbAdapter instance
	    m_ShoppingCartDbAdapter = new ShoppingCartDbAdapter( this );
	    
		
	    // Query all items in the table
	    queryShoppingCartItemsCount();
	    
	    
		// set up the drawer's list view with items and click listener
		initUIComponent();		

		
	    // enable ActionBar app icon to behave as action to toggle nav drawer
		getActionBar().setHomeButtonEnabled( true );
		getActionBar().setLogo( R.drawable.btn_menu_button );
		
		
		/************
		 * Customize the Action Bar
		 ************/		
		String colorString = this.getString( R.color.Title_Color );
		// Color.parseColor throws IllegalArgumentException if the color resource's string form is
		// not a format it accepts, such as "#RRGGBB".
		ColorDrawable colorDrawable = new ColorDrawable( Color.parseColor( colorString ) );
		getActionBar().setBackgroundDrawable( colorDrawable );


		// Read after the drawer exists and before the first page is selected.
		getTriggerIntentExtras();
		
				
		// Checks whether activity is being re-initialized after 
		// previously being shut down then savedInstanceState is null
		if( savedInstanceState == null ) 
		{
            // On recreation the fragment manager restores the earlier fragment, so the kiosk page
            // is only forced on a fresh start.
            selectItem( POSITION_KIOSKS_PRINT_FRAGMENT );
		}
		
		// Runs on every onCreate; nothing is requested when every checked permission is already
		// granted.
		CheckPermission();
		
	}	

	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		LOG.d( "onStart()" );
	}

	
	@Override
	protected void onResume()
	{    
		super.onResume();
		
		LOG.d( "onResume()" );
	}

	
	@Override
	protected void onPause()
	{
		LOG.d( "onPause()" );
		
		super.onPause();
	}

	
	@Override
	protected void onStop()
	{
		LOG.d( "onStop()" );
			
		super.onStop();
	}	
	
	
	@Override
	public void onBackPressed()
	{
		LOG.d( "onBackPressed()" );

		/*
		// 1. 處理 MemberCenterFragment 登出
		// 2. 其他的, 則是回到 Home Page
		 */
		if( m_memberCenterFragment != null)
		{
			// Gives the caller RESULT_OK before the default back handling finishes the activity.
			setResult( RESULT_OK );
			
			super.onBackPressed();
		}
		else
		{
			// The title acts as page state: any title other than app_name means a non-home page,
			// so the first back press returns to home and only a press on the home title leaves.
			// Example: on the cart page, back calls selectItem(0), which sets app_name; the next
			// back reaches super.
			String currentTitle = getActionBar().getTitle().toString();
			String default_action_bar_title_str = getResources().getString( R.string.app_name );
			
        	if( ! ( currentTitle.equals( default_action_bar_title_str ) ) )
        		selectItem( POSITION_HOME_FRAGMENT );
        	else
        		super.onBackPressed();
		}
	}
	
	
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
		LOG.d( "onKeyDown()" );
		
		
		// m_position is the page last set by selectItem. For order tracking, print price and
		// member center, the key goes first to that fragment class's static onKeyDown, and a true
		// return consumes it; all other pages and unhandled keys fall through to the default
		// handling.
		switch( m_position )
		{
			case POSITION_HOME_FRAGMENT:
			{
				break;			
			}
			
			case POSITION_ORDER_TRACKING_FRAGMENT:
			{
				boolean bKeyDownResult = OrderTrackingFragment.onKeyDown(keyCode, event);
				
				if( bKeyDownResult ) return true;
				
				break;	
			}
			
			case POSITION_SHOPPING_CART_FRAGMENT:
			{
				break;
			}
			
			case POSITION_PRINT_PRICE_FRAGMENT:
			{
				boolean bKeyDownResult = PrintPriceFragment.onKeyDown(keyCode, event);
				if( bKeyDownResult ) return true;
				
				break;
			}
			
			case POSITION_MEMBER_CENTER_FRAGMENT:
			{
				boolean bKeyDownResult = MemberCenterFragment.onKeyDown(keyCode, event);
				if( bKeyDownResult ) return true;
				
				break;
			}

			case POSITION_ABOUT_FRAGMENT:
			{
				break;
			}
				
			default:
			{
				break;
			}			
		}
		
		return super.onKeyDown( keyCode, event );
    }
	
	
	/*********************************************************
	 * Init LogManager instance
	 **********************************************************/
	private void initLogManager()
	{
		// The resource string must hold a number, or parseInt throws NumberFormatException;
		// onCreate calls this first because every other method logs through LOG.
		int iDebugLog = Integer.parseInt( getString(R.string.NavigationDrawerActivity_DEBUG_LOG) );
		
		String strThisClass = this.getClass().getSimpleName();
		
		LOG = new LogManager( iDebugLog, "MyLog: " + strThisClass );
	}
	
	
	/**********************
	 * Get Trigger Intent Extras
	 * ********************/
	private void getTriggerIntentExtras()
	{
		LOG.d( "getTriggerIntentExtras()" );
		
		Intent intent = getIntent();
		// Gives -1 and null when the extras are absent.
		m_goToSelectItem = intent.getIntExtra( "NAVIGATION_DRAWER_SELECTITEM", -1 );
		m_gcmUrlParam = intent.getStringExtra( "GCM_URL_PARAM" );
	}
	
	
	/*******************
	 * Initialize display metrics
	 ******************/
	private void initDisplayMetrics()
	{
		LOG.d( "initUIComponent()" );	
		
		m_displayMetrics = getResources().getDisplayMetrics();
		// Example: 1080 px at density 3.0 gives 360 dp, so setTitle keeps the default size; 1600
		// px at density 2.0 gives 800 dp and a 34 sp title.
		m_dpWidth = m_displayMetrics.widthPixels / m_displayMetrics.density;
		
		LOG.i( "displayMetrics:" + m_displayMetrics );
		LOG.i( "dpWidth:" + m_dpWidth );
	}
		
	
	/**********************
	 * Initialize the UI components of the app
	 * ********************/
	private void initUIComponent()
	{
		LOG.d( "initUIComponent()" );
		
		// Find widgets by respective id(s)
		m_DrawerLayout = ( DrawerLayout ) findViewById( R.id.drawer_layout );		
        // These lookups need setContentView to have run first, as onCreate ensures.
        m_DrawerList = ( ListView ) findViewById( R.id.left_drawer );	

        // Set the drawer shadow
        m_DrawerLayout.setDrawerShadow( R.drawable.drawer_shadow, GravityCompat.START );		
                       
        // The adapter reads m_ItemsCount, so the cart count has to be queried before this runs.
        m_simadapt = initSimpleAdapter();
        m_DrawerList.setAdapter( m_simadapt );
        
        // Set the listview's on item click listener
        m_DrawerList.setOnItemClickListener( new DrawerItemClickListener() );
		
        
        // onOptionsItemSelected passes app-icon taps to this toggle, and onPostCreate and
        // onConfigurationChanged keep its icon state in step with the drawer.
        m_DrawerToggle = new ActionBarDrawerToggle( this, m_DrawerLayout, R.drawable.ic_drawer, 
        		R.string.drawer_open, R.string.drawer_close )
        {
			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed( View view )
			{
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened( View drawerView )
			{
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};
      
		
        // Set the drawer toggle as the drawer listener
        m_DrawerLayout.setDrawerListener( m_DrawerToggle );		
	}
	
	
	private ActionBarDrawerToggle setupDrawerToggle() 
	{
        return null;
    }
	
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		LOG.d( "onCreateOptionsMenu()" );

		return super.onCreateOptionsMenu( menu );
	}

	
	public boolean onPrepareOptionsMenu( Menu menu )
	{		
		/**************
		 * Called whenever we call invalidateOptionsMenu()
		 *************/
	    LOG.d( "onPrepareOptionsMenu()" );
	    
        return super.onPrepareOptionsMenu( menu );
	}	
	

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		LOG.d( "onOptionsItemSelected()" );
		
		
		// When the toggle takes the tap, it opens or closes the drawer and the event goes no
		// further.
		if (m_DrawerToggle.onOptionsItemSelected(item)) 
		{
			return true;
		}
		
		
		item.getItemId();
		
		
		return super.onOptionsItemSelected( item );
	}
	
	
	/**********************
	 * Swaps fragments in the main content view
	 * ********************/	
	private void selectItem( int position )
	{	    
		LOG.d( "selectItem()" );

		
		// A new transaction per call; every branch below commits it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		

		// Home and kiosk print both show KioskPrintFragment, but only the kiosk page is tagged
		// "LOCATION_SETTING". Positions 4 to 6 show PrintPriceFragment, MemberCenterFragment and
		// AboutFragment.
		switch( position )
		{
			case POSITION_HOME_FRAGMENT:
			{
				ft.replace( R.id.content_frame, new KioskPrintFragment(NavigationDrawerActivity.this) );
				ft.commit();
			    break;
			}
			
			/* 事業單位 KIOSK 列印頁面
			 * 
			 */
			case POSITION_KIOSKS_PRINT_FRAGMENT:
			{
				ft.replace( R.id.content_frame, new KioskPrintFragment(NavigationDrawerActivity.this), "LOCATION_SETTING" );
				ft.commit();
				break;
			}
				
			case POSITION_ORDER_TRACKING_FRAGMENT:
			{
				
				Fragment fragment = null;
				// Without a login the dialog offers register or login, and the page falls back to
				// HomeFragment with position reset to 0, so the highlighted row, the title and
				// m_position all show home rather than order tracking.
				if( ! UserInfo.HaveLogin( getApplicationContext() ) )
				{
					createAlertDialog_needlogin();
					if( m_NeedLogin_Dialog != null )
						m_NeedLogin_Dialog.show();
					
					fragment = new HomeFragment();
					position = POSITION_HOME_FRAGMENT;
				}
				else
				{
					// Uses whatever setOrderType last stored, or -1.
					fragment = new OrderTrackingFragment(m_orderType);
				}
				
				ft.replace( R.id.content_frame, fragment );	
			    ft.commit();
			    break;
			}
			
			case POSITION_SHOPPING_CART_FRAGMENT:
			{
				ft.replace( R.id.content_frame, new ShoppingCartFragment() );
				ft.commit();
				break;
			}
			
			case POSITION_PRINT_PRICE_FRAGMENT:
			case POSITION_MEMBER_CENTER_FRAGMENT:
			case POSITION_ABOUT_FRAGMENT:
			{
				ft.replace( R.id.content_frame, position == POSITION_PRINT_PRICE_FRAGMENT ? new PrintPriceFragment()
						: position == POSITION_MEMBER_CENTER_FRAGMENT ? new MemberCenterFragment() : new AboutFragment() );
				ft.commit();
				break;
			}
			
			default:
			{
			    ft.replace( R.id.content_frame, new HomeFragment() );
			    ft.commit();
				break;
			}				
		}

		
		/*******************
		 * Set current item is check and setect
		 ******************/
		m_DrawerList.setItemChecked( position, true );
		
		
		/*******************
		 * Update selected item title, then close the drawer
		 ******************/
		if( position == POSITION_HOME_FRAGMENT )
			setTitle( getResources().getString( R.string.app_name ) );
		else
			setTitle( m_DrawerTitles[ position ] );		
		

		// Closing here hides the drawer whether the selection came from a tap or from code.
		m_DrawerLayout.closeDrawer( m_DrawerList );
		
		
		/*******************
		 * Around here to sync the state of the Fragment
		 ******************/
		m_position = position;
	}
	
	
	@Override
    public void setTitle( CharSequence title )
    {
		LOG.d( "setTitle()" );
		
		
        m_Title = title;
        getActionBar().setTitle( m_Title );
        
        // Finds the platform action bar's title view by its system id name. Widths of 720 dp and
        // up get 34 sp, 600 to 719 dp get 26 sp, and narrower screens keep the default size.
        TextView titleTextView= ( TextView ) this.findViewById( Resources.getSystem().getIdentifier( "action_bar_title", "id", "android" ) );
    	
        if( m_dpWidth >= 720f )
    		titleTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 34f );
    	else if( m_dpWidth >= 600f )
    		titleTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 26f );        
    }
	
	
    /**********************
     * When using the ActionBarDrawerToggle, you must call it during onPostCreate() and onConfigurationChanged()...
     * ********************/
    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
    	super.onPostCreate( savedInstanceState );
    	
    	LOG.d( "onPostCreate()" );

    	// Sync the toggle state after onRestoreInstanceState has occurred.
    	m_DrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
    	super.onConfigurationChanged( newConfig );
    	
    	LOG.d( "onConfigurationChanged()" );

    	// Pass any configuration change to the drawer toggles
    	m_DrawerToggle.onConfigurationChanged( newConfig );
    }	
	
	
	/**********************
	 * Step in initialize a SimpleAdapter for the ListView
	 * ********************/
	public SimpleAdapter initSimpleAdapter()
	{
		// Builds a fresh list and adapter on each call, so a new cart count shows only after this
		// is run again.
		LOG.d( "initSimpleAdapter()" );		
		
		// The Strings representing each column
		String[] fieldsString = new String[]{ 	"image",
												"title", 
												"number" };

		// The XML defined views which the data will be bound to
		int[] fieldsID = new int[]{	R.id.drawer_list_item_image,
									R.id.drawer_list_item_title, 
									R.id.drawer_list_item_number };

		
		// Create the arrayList of to add image and title
		List< Map< String, Object> > arrayList = new ArrayList< Map< String, Object > >();
		
		// set images
		m_TypedArray = getResources().obtainTypedArray( R.array.drawer_images_array );
        // The image array needs at least as many entries as drawer_titles_array, since the loop
        // below indexes it by title position; an entry that is not a resource gives 0.
        final int length = m_TypedArray.length();
        m_DrawerImages= new int[length];
        for( int i = 0; i < length; i++ )  
        	m_DrawerImages[ i ] = m_TypedArray.getResourceId( i, 0 );  
        // The ids are copied out first because a recycled TypedArray can't be read again.
        m_TypedArray.recycle();
        
        
        /*
         * Traverse the number of source items
         */
        for( int i = 0; i < m_DrawerTitles.length; i++ )
		{
            // Create the HashMap for use
            Map< String, Object > hashMap = new HashMap< String, Object >();
            
            // The image id goes in as a string; SimpleAdapter parses a numeric string bound to an
            // ImageView and sets it as an image resource.
            hashMap.put( fieldsString[0], Integer.toString( m_DrawerImages[ i ] ) );
            hashMap.put( fieldsString[1], m_DrawerTitles[ i ] );
            // Only the cart row gets a badge: counts 1 to 99 go in as the number, and anything
            // above 99 as "99+" (150 shows "99+"). At 0 the key is absent and SimpleAdapter shows
            // empty text.
            if( (i == POSITION_SHOPPING_CART_FRAGMENT ) )
            {
            	if( (  m_ItemsCount > 0 ) && ( m_ItemsCount < 100 ) )
            		hashMap.put( fieldsString[2], m_ItemsCount );
            	else if( m_ItemsCount > 99 )
            		hashMap.put( fieldsString[2], m_overHundred );
            }    	            	    	
            
            arrayList.add( hashMap );
		}
		
		return new NavigateSimpleAdapter(	this,
																		arrayList,
																		R.layout.drawer_list_item,
																		fieldsString,
																		fieldsID								
																	 );
	}
	
	
	/**********************
	 * Query shopping items count
	 * ********************/	
	private void queryShoppingCartItemsCount()
	{
	    LOG.d( "queryShoppingCartItemsCount()" );
	    
	    
		// The count is the number of rows in the query result; the cursor and the adapter are both
		// closed once it is read.
		Cursor c = m_ShoppingCartDbAdapter.queryMyDb();
		m_ItemsCount = c.getCount();
		c.close();
		
		
		/********
		 * ShoppingCartDbAdapter Close to prevent opening "too much" connections
		 ********/
		m_ShoppingCartDbAdapter.close();
	}   
	
	
	/******************
	 * Set shpping cart items count TextView padding
	 *****************/	
	private void setNumberTextViewPadding( TextView numberTextView )
	{
		// Example at density 2.0: 5 items give 14 px of left padding, 42 items give 6 px, 120
		// items give 2 px; a count of 0 leaves the padding unchanged.
		float density = m_displayMetrics.density;
		 
		if( ( m_ItemsCount > 0 ) && ( m_ItemsCount < 10 ) )
			numberTextView.setPadding( ( int ) ( m_paddingPixelOne * density ), 0, 0, 0 );
		else if( ( m_ItemsCount > 9 ) && ( m_ItemsCount < 100 ) )
			numberTextView.setPadding( ( int ) ( m_paddingPixelTwo * density ), 0, 0, 0 );
		else if( m_ItemsCount > 99 )
			numberTextView.setPadding( ( int ) ( 1 * density ), 0, 0, 0 );
	}
	

	// ListView Adapter
	private class NavigateSimpleAdapter extends SimpleAdapter
	{
		/**
		 * Passes every argument straight to SimpleAdapter.
		 */
		public NavigateSimpleAdapter (	Context context, 
										List< ? extends Map< String, ? > > list, 
										int layoutId, 
										String[] fieldsString,
										int[] fieldsID ) 
		{
			super( context, 
				   list, 
				   layoutId, 
				   fieldsString, 
				   fieldsID );
		}
		
		@Override
		public View getView( int position, View convertView, ViewGroup parent )
	    {			
			// Binding is left entirely to SimpleAdapter.
			return super.getView( position, convertView, parent );
	    }		
	}

	
	// ListView Click Listener
	private class DrawerItemClickListener implements ListView.OnItemClickListener
	{
		@Override
		public void onItemClick( AdapterView< ? > parent, View view,  int position, long id )
		{
			LOG.d( "onItemClick()" );
			
            // Highlight the selected item, update the title, and close the drawer
            selectItem( position );
		}		
	}
		
	private void centerActionBarTitle()
	{
	    // Resolves the id through the app's resources and does nothing when it comes back as 0.
	    int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
	    if( titleId > 0 )
	    {
	        TextView titleTextView = ( TextView )findViewById( titleId );

	        DisplayMetrics metrics = getResources().getDisplayMetrics();

	        // The cast needs the title's parent to supply LinearLayout params, or it throws
	        // ClassCastException.
	        android.widget.LinearLayout.LayoutParams params =
	            ( android.widget.LinearLayout.LayoutParams ) titleTextView.getLayoutParams();

	        params.gravity = Gravity.CENTER_HORIZONTAL;
	        // The title spans the full screen width and is centered, then shifted by the left
	        // padding; at density 3.0 that padding is 150 px.
	        params.width = metrics.widthPixels;
	        titleTextView.setLayoutParams( params );
	        titleTextView.setGravity( Gravity.CENTER );
	        // Left padding of 50dp
	        final int magicTitleAlignmentOffset = ( int ) ( 50 * metrics.density );
	        titleTextView.setPadding( magicTitleAlignmentOffset, 0, 0, 0 );
	    }
	}
	
    
    public void setSelectItem( int SelectItem )    
    {
    	LOG.d( "setSelectItem()" );
    	
    	// Lets fragments switch pages the same way a drawer tap does.
    	selectItem( SelectItem );    	
    }
    
    public void setOrderType( int order_type)
    {
    	LOG.d( "setOrderType()" );
    	
    	// Only stores the value; it takes effect the next time order tracking is selected.
    	m_orderType = order_type;    	
    }
    
    public void setMemberLogout( Fragment memberCenterFragment )
    {
    	LOG.d( "setMemberLogout()" );
    	
    	// The cast throws ClassCastException unless a MemberCenterFragment is passed.
    	// onBackPressed then sees the field set and finishes with RESULT_OK; nothing shown here
    	// clears it, so later back presses take the same branch.
    	m_memberCenterFragment = ( MemberCenterFragment ) memberCenterFragment;    	
    	onBackPressed();
    }
    
    public void setOnBackPressed()
    {
    	LOG.d( "setOnBackPressed()" );
    	
    	// Goes through the same title check as the hardware back key.
    	onBackPressed();
    }
    
    public void setSelectPrintCheck( int selection )    
    {
    	LOG.d( "setSelectPrintCheck()" );
    	LOG.i( "result:" + selection );
    	
    	// 60 opens the cart and 61 the home page; any other value leaves the page as it is.
    	switch ( selection ) 
    	{
	        case 60:
	        	selectItem( POSITION_SHOPPING_CART_FRAGMENT );
	            break;
	    	
	        case 61:
	        	selectItem( POSITION_HOME_FRAGMENT );
	            break;
    	}    	
    } 
    
    public void updateUIShoppintCartItemsCount( int shoppingCartCount ) 
    {
    	LOG.d( "updateUIShoppintCartItemsCount()" );
    	
    	m_ItemsCount = shoppingCartCount;
    	// Rebuilds the whole adapter from titles, images and the new count instead of updating one
    	// row; invalidateOptionsMenu then leads to onPrepareOptionsMenu.
    	m_simadapt = initSimpleAdapter();
        m_DrawerList.setAdapter( m_simadapt );
        
    	invalidateOptionsMenu();
    }
    
    
    private void createAlertDialog_needlogin()
	{		
		LOG.d( "createAlertDialog_needlogin()" );
		
		
		// Built once; later calls only return, and the caller shows the existing dialog.
		if( m_NeedLogin_Dialog == null )
		{
			m_NeedLogin_Dialog = new Dialog( this );
			m_NeedLogin_Dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			m_NeedLogin_Dialog.setCanceledOnTouchOutside( false );
			m_NeedLogin_View = getLayoutInflater().inflate( R.layout.dialog_need_login, null );
			
			
			m_Register_Button = ( Button ) m_NeedLogin_View.findViewById( R.id.m_Register_Button );
			m_Register_Button.setOnClickListener( new View.OnClickListener() 
			{			
				@Override
				public void onClick( View v ) 
				{
					Intent intent = new Intent ( getApplicationContext(), MemberActivity.class );
					intent.putExtra( "BUNDLE_M_FROM_WHERE", 
							          MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_REGISTER_PAGE.toString() );
					// Results for request codes 41 and 42 reach the default branch of
					// onActivityResult, which hands them to FragmentActivity.
					startActivityForResult( intent, 41 );
					// Dismissed after the member screen is started, so the dialog doesn't stay
					// behind it.
					m_NeedLogin_Dialog.dismiss();							
				}
			} );
			

			m_Login_Button = ( Button ) m_NeedLogin_View.findViewById( R.id.m_Login_Button );
			m_Login_Button.setOnClickListener( new View.OnClickListener() 
			{			
				@Override
				public void onClick( View v ) 
				{			
					Intent intent = new Intent( getApplicationContext(), MemberActivity.class );
					intent.putExtra( "BUNDLE_M_FROM_WHERE", 
					         MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_LOGIN_PAGE.toString() );
					startActivityForResult( intent, 42 );
					m_NeedLogin_Dialog.dismiss();					
				}
			} );
			
			
			m_Cancel_Button = ( Button ) m_NeedLogin_View.findViewById( R.id.m_Cancel_Button );
			m_Cancel_Button.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick( View v ) 
				{
					m_NeedLogin_Dialog.dismiss();	
				}
			} );
			
			m_NeedLogin_Dialog.setContentView( m_NeedLogin_View );
		}
	}
    
    
    public String getGcmUrlParam()
    {
    	// The intent's extra, or whatever setGcmUrlParam stored later; null if neither was set.
    	return m_gcmUrlParam;
    }
    
    
    public void setGcmUrlParam( String gcmUrlParam )
    {
    	m_gcmUrlParam = gcmUrlParam;
    }



	@SuppressLint( "NewApi" )
	void CheckPermission() 
	{
		// Runtime permission checks exist only from API 23. Location asks for both coarse and fine
		// but checks only fine. The missing ones go in one request under code 2, because a
		// request made while another is pending is dropped; code 2 reaches the default branch
		// of onRequestPermissionsResult.
		if ( Build.VERSION.SDK_INT >= 23 ) 
		{	
			ArrayList<String> missingPermissions = new ArrayList<String>();
			int hasAccessFineLocationPermission	= checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION );
			
			if( hasAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED )
			{		   
				String[] reqPermissions = {
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION };
				missingPermissions.addAll( Arrays.asList( reqPermissions ) );
			}
			
			
			int hasAccessNetworkState = checkSelfPermission( Manifest.permission.ACCESS_NETWORK_STATE );

			   if( hasAccessNetworkState != PackageManager.PERMISSION_GRANTED )
			   {
					String[] reqPermissions = {
							Manifest.permission.ACCESS_NETWORK_STATE
					};
					missingPermissions.addAll( Arrays.asList( reqPermissions ) );
			   
			   }

			int hasWriteExternalStoragePermission = checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE );

			if( hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED )
			{
				String[] reqPermissions = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				missingPermissions.addAll( Arrays.asList( reqPermissions ) );
			}

			if( !missingPermissions.isEmpty() )
				requestPermissions( missingPermissions.toArray( new String[0] ), 2 );
		}					    
	}
	
	
	/**
	 * 開啟定位服務的解決方案回傳確認
	 */
	public void onLocationSettingOpen( int requestCode, boolean isOpen )
	{
		// A declined location-settings check ends the flow with nothing started.
		if ( isOpen == false) {
			return;
		}

		switch ( requestCode )
		{
			case KioskPrintFragment.startKiosk:
				Intent photoSizeSourceIntent = new Intent ( this, PhotoSizeSourceActivity.class );
				photoSizeSourceIntent.putExtra( "PRINT_WAY", 56 );
				// The result for 103 comes back to onActivityResult, which turns it into a cart or
				// home switch.
				startActivityForResult( photoSizeSourceIntent, 103 );
				break;
				
			case KioskPrintFragment.findKiosk:			
				Intent memberIntent = new Intent ( this, MemberActivity.class );
				memberIntent.putExtra( "BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_WHERE_TO_USE.toString() );
				// Started without a request code, so no result returns here.
				startActivity( memberIntent );
				break;
			
			default:
				break;
		}	   
	}
	
	@Override
	/**
	 * 確認定位服務是否開啟的回傳
	 */
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{			
		switch ( requestCode )
		{
			case KioskPrintFragment.startKiosk:
			case KioskPrintFragment.findKiosk:
			{
				boolean isOpen = false;
				// Only RESULT_OK counts as location being turned on.
				if ( resultCode == RESULT_OK ) {
					isOpen = true;
				} else {
					isOpen = false;
				}
				onLocationSettingOpen( requestCode, isOpen );
				break;
			}
			// The photo flow started by onLocationSettingOpen answers 60 (cart) or 61 (home)
			case 103:
				if ( resultCode == RESULT_OK && data != null )
					setSelectPrintCheck( data.getIntExtra( "SELECT_PRINT_CHECK", 61 ) );
				break;
			default:
				// FragmentActivity hands the fragments' own requests (e.g. the cart's 126) to them
				super.onActivityResult( requestCode, resultCode, data );
				break;
		}
	}
		
	@Override
	public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) 
	{

		switch ( requestCode )
		{
			case KioskPrintFragment.startKiosk:
		   {
			   // Only the first entry of grantResults is checked before the location-settings
			   // check starts, with this activity as its callback.
			   if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				   LocationSetting.settingCheck( this, KioskPrintFragment.startKiosk, this );
			   }
			   break;
		   }
			case KioskPrintFragment.findKiosk:
			{
				if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
					LocationSetting.settingCheck( this, KioskPrintFragment.findKiosk, this );
				}
				break;
			}
			default:
			   break;
	   }

	}



	@Override
	public String getExplainMessage()   // implements ISetting
	{
		// Returns no explanation message to the ISetting caller.
		return null;
	}

}
