/*
 * Lists the image albums found in the MediaStore and opens the gallery for the tapped one.
 * onCreate restores nothing yet, reads the launch extras and starts PreLoadImagesFromSDCard, which
 * in the background collects distinct bucket names into m_ArrayListItem and m_strAlbumNameList,
 * then loads a thumbnail and a photo count for each; onPostExecute attaches the SimpleAdapter or
 * shows the no-album panel. A click starts GalleryActivity with a request code chosen from m_RowId
 * and m_PhotoType, and onActivityResult either finishes the host activity with the print-check
 * result or flags a return to shopping-cart editing, which onResume acts on. Global print state is
 * restored in onResume and saved in onPause, per shopping-cart row when m_RowId is set.
 */
package com.evreza.Source;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.ActivityActionBroadcastReceiver;
import com.evreza.hitikiosk.GalleryActivity;
import com.evreza.hitikiosk.GlobalPrintOption;
import com.evreza.hitikiosk.GlobalVariable;
import com.evreza.hitikiosk.PhotoGeneralPreviewEditActivity;
import com.evreza.hitikiosk.PhotoIdPreviewActivity;
import com.evreza.hitikiosk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CameraRollFragment extends Fragment {
	public static final int TAG_READ_EXTERN_STORAGE			= 1;
	
	PreLoadImagesFromSDCard m_PreLoadImage = null;
	/**
	 * One map per distinct album, keyed "ItemImage" (Bitmap), "ItemName" and "ItemPhotoNumber";
	 * entries are added in step with m_strAlbumNameList, so index i names the same album in both.
	 */
	ArrayList<HashMap<String, Object>> m_ArrayListItem = null;
	LinkedList<String> m_strAlbumNameList = null;
	SimpleAdapter m_AlbumSimpleAdapter = null;
	ListView m_AlbumListView = null;
	
	Bitmap m_bpDefaultFolder = null;
	
	ImageButton	m_Back_Button = null;
	Button m_NoAlbumButton = null;
	LinearLayout m_NoAlbumLinearLayout = null;
	ProgressBar m_ProgressBar = null;
	/**
	 * The album cursor from GetAlbumsAndPhotos; it is left open and closed only in onDestroy or
	 * onCancelled.
	 */
	Cursor m_Cursor = null;
	
	int m_iScreenWidth = 0;
	int m_iScreenHeight = 0;
	/**
	 * Side length, in pixels, that MyViewBinder gives each thumbnail ImageView; set to one fifth
	 * of the screen width.
	 */
	int m_iItemSize = 0;
	
	private GlobalVariable m_MyGlobal = null;
	private GlobalPrintOption		m_GlobalPrintOption = null;
	private LogManager LOG							= null;
	
	private ActivityActionBroadcastReceiver m_ActivityActionBroadcastReceiver	= null;
	
	private int	m_PhotoType							= 105;
	private int m_PrintWay							= 55;
	
	private boolean m_isGetShoppingcartEditBundle	= false;
	private boolean m_isShoppingcartEditBack		= false;
	
	/**
	 * -1 means no shopping-cart row; any larger value picks the row whose globals are saved and
	 * restored, and is passed on as "_id".
	 */
	private long m_RowId							= -1;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
	    // Inflate the layout for this fragment 
	    View rootView = inflater.inflate(R.layout.fragment_camera_roll, container, false);
	    
	    initUIComponent(rootView);
	    
		return rootView; 
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLogManager();
		
		LOG.d("onCreate()");
		
		m_MyGlobal = new GlobalVariable(getActivity());
		
		// The fresh GlobalVariable is cleared here, and onResume then restores it from the saved
		// or shopping-cart state.
		m_MyGlobal.ClearGlobalVariable();
		
		m_GlobalPrintOption = new GlobalPrintOption(getActivity());
		
		m_ActivityActionBroadcastReceiver = new ActivityActionBroadcastReceiver(this.getActivity());
		m_ActivityActionBroadcastReceiver.register();
		
		// Decoded once and used as every album's placeholder until its thumbnail replaces it; if
		// decoding fails the field stays null.
		try (InputStream in = getResources().openRawResource(R.drawable.default_folder)) {
			m_bpDefaultFolder = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_strAlbumNameList = new LinkedList<String>();
		
		getScreenSizeByWindowManager();
		
		// Must run before the task and any click, since both rely on m_PhotoType, m_PrintWay and
		// m_RowId set here.
		getTriggerIntentExtras();
		
		//preload album images
		m_PreLoadImage = new PreLoadImagesFromSDCard();
		
		// doInBackground fills m_ArrayListItem, so it is created before the task starts; the
		// adapter that initUIComponent builds in onCreateView shows it.
		m_ArrayListItem = new ArrayList<HashMap<String,Object>>();
		if(m_PreLoadImage != null)
			m_PreLoadImage.execute("");
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		LOG.d("onStart()");
		
		m_GlobalPrintOption.restore();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		LOG.d("onResume()");
		
		// Same branch as onPause, so state restored here is the state saved there for the same row
		// or for no row.
		if(m_RowId == -1){
			m_MyGlobal.RestoreGlobalVariable();
		}else{
			m_MyGlobal.RestoreGlobalVariableForShoppingCart(m_RowId);
		}

		SetNoStatus();
		
		LOG.i("m_isGetShoppingcartEditBundle:" + m_isGetShoppingcartEditBundle);
		LOG.i("m_isShoppingcartEditBack:" + m_isShoppingcartEditBack);
		
		// True on launch without SHOPPINGCART_EDIT_BACK, so every resume re-checks the intent;
		// after a result with code 62 the flag from that result decides instead.
		if(m_isGetShoppingcartEditBundle == true || m_isShoppingcartEditBack == false){
			getShoppingCartEditBundle();
		}
		
	}
	
	@Override
	public void onPause() {
		
		LOG.d("onPause()");
		
		if(m_RowId == -1){
			m_MyGlobal.SaveGlobalVariable();
		}else{
			m_MyGlobal.SaveGlobalVariableForShoppingCart(m_RowId);
		}
		
		super.onPause();
	}

	@Override
	public void onStop() {
		
		LOG.d("onStop()");
		
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		
		LOG.d("onDestroy()");
		
		// Pairs with register() in onCreate.
		m_ActivityActionBroadcastReceiver.unregister();
		
		// The cursor from GetAlbumsAndPhotos stays open until here; one stored after this point
		// is closed by the cancelled task's onCancelled.
		if(m_Cursor != null){
			m_Cursor.close();
			m_Cursor = null;
		}
		
		if(m_bpDefaultFolder!=null && !m_bpDefaultFolder.isRecycled()) {
			m_bpDefaultFolder.recycle();
			m_bpDefaultFolder = null;
		}
		
		// With cancel(true) the background thread is interrupted, and AsyncTask calls onCancelled
		// instead of onPostExecute, so the destroyed views are not touched.
		m_PreLoadImage.cancel(true);
		
		LOG.i("onDestroy() END");
		
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LOG.d("onActivityResult()");
		
		SetNoStatus();
		int iSelectPrintCheck;
		
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				// Request 12 comes from a click without a cart row; the print check, default 61,
				// is forwarded to the host's caller and the host closes.
				case 12:
					iSelectPrintCheck = data.getIntExtra("SELECT_PRINT_CHECK", 61);
					Intent intent = new Intent();
					intent.putExtra("SELECT_PRINT_CHECK", iSelectPrintCheck);
					
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
					break;
				// Cart-edit requests: 60 or 61 is forwarded and closes the host; 62 records
				// whether to reopen the editor, which onResume then acts on; other values change
				// nothing.
				case 124:
				case 125:
					iSelectPrintCheck = data.getIntExtra("SELECT_PRINT_CHECK", 61);
					Intent intent_back = new Intent();
					if(iSelectPrintCheck == 61 || iSelectPrintCheck == 60){
						intent_back.putExtra("SELECT_PRINT_CHECK", iSelectPrintCheck);
						
						getActivity().setResult(Activity.RESULT_OK, intent_back);
						getActivity().finish();
						break;
					}else if(iSelectPrintCheck == 62){
						m_isGetShoppingcartEditBundle = data.getBooleanExtra("SHOPPINGCART_IS_GET_BUNDLE", false);
						m_isShoppingcartEditBack = true;
					}
				default:
					break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 
	 * Method for Initial LOG
	 */
	private void initLogManager()
	{		
		// The log level comes from a string resource, so a non-numeric value makes parseInt throw
		// and onCreate fail.
		int iLogLevel = Integer.parseInt(getString(R.string.AlbumActivity_DEBUG_LOG));
		String strSimpleClassName = this.getClass().getSimpleName();
		
		LOG = new LogManager(iLogLevel, "MyLog: ".concat(strSimpleClassName));
	}
	
	/**
	 * UI元件初始化
	 */
	private void initUIComponent(View view) {
		
		m_ProgressBar = (ProgressBar)view.findViewById(R.id.loadThumbnailProgressBar);
		m_ProgressBar.setVisibility(View.VISIBLE);
		m_ProgressBar.setIndeterminate(true);
		
		m_AlbumListView = (ListView) view.findViewById(R.id.listAlbum);
		m_AlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				onAlbumListViewItemClicked(adapterView, itemView, position, id);
			} 
		});
		m_AlbumListView.setCacheColorHint(Color.TRANSPARENT);
		
		// Built once per fragment and bound to m_ArrayListItem; it is not attached here, but by
		// onPostExecute after thumbnails load.
		if(m_AlbumSimpleAdapter == null){
			// Keys map to views in order: image to myimageView, name to txtAlbumName, count text
			// to m_TextView.
			m_AlbumSimpleAdapter = new SimpleAdapter(getActivity(), m_ArrayListItem, R.layout.item_album,
										new String[] {"ItemImage", "ItemName", "ItemPhotoNumber"},	 
										new int[] {R.id.myimageView, R.id.txtAlbumName, R.id.m_TextView});
			m_AlbumSimpleAdapter.setViewBinder(new MyViewBinder());
		}
		
		m_NoAlbumLinearLayout = (LinearLayout) view.findViewById(R.id.m_NoAlbum_LinearLayout);
		m_NoAlbumButton = (Button) view.findViewById(R.id.m_NoAlbum_Button);
		m_NoAlbumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}
	
	private void getScreenSizeByWindowManager(){
		DisplayMetrics dMetr = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetr);
	    m_iScreenWidth = dMetr.widthPixels;
	    m_iScreenHeight = dMetr.heightPixels;
	    // For example, a 1080-pixel-wide screen gives 216-pixel thumbnails.
	    m_iItemSize = (m_iScreenWidth / 5);
	    
	    LOG.i("ScreenSize: w = " + m_iScreenWidth + ", h = " + m_iScreenHeight);
	}
	
	private void getTriggerIntentExtras(){
		
		LOG.d("getTriggerIntentExtras()");
	      
		Intent triggerIntent = getActivity().getIntent();
		m_PhotoType = triggerIntent.getIntExtra("PHOTO_TYPE", 50);
		m_PrintWay = triggerIntent.getIntExtra("PRINT_WAY", 55);
		m_isGetShoppingcartEditBundle = triggerIntent.getBooleanExtra("SHOPPINGCART_IS_GET_BUNDLE", false);
		
    	Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle != null){
			m_isShoppingcartEditBack = bundle.getBoolean("SHOPPINGCART_EDIT_BACK", false);
			// Without an "_id" extra the default keeps m_RowId at -1, the no-cart-row state.
			m_RowId = bundle.getLong("_id", -1);
		}
		LOG.i("m_RowId:" + m_RowId);
	}
	
	/**
	 * AlbumListView ClickListener
	 * @param adapterView
	 * @param view
	 * @param index
	 * @param id
	 */
	public void onAlbumListViewItemClicked(AdapterView<?> adapterView, View view, int index, long id) {
		LOG.d("onAlbumListViewItemClicked()");
			  
		Intent intent = new Intent(getActivity().getApplicationContext(), GalleryActivity.class);
	    
		intent.putExtra("PHOTO_TYPE", m_PhotoType);
		intent.putExtra("PRINT_WAY", m_PrintWay);
		
		Bundle bundle = new Bundle();
	    // Click index is valid here because both lists are filled in the same order by
	    // GetAlbumsAndPhotos.
	    bundle.putString("AlbumName", m_strAlbumNameList.get(index));
	    
	    LOG.i("AlbumName", m_strAlbumNameList.get(index));
	    
		// With a cart row, the request code, 124 or 125 by photo type, matches the cart-edit cases
		// in onActivityResult; otherwise code 12 is used.
		if(m_RowId > -1){
			//利用bundle放置_id對應到購物車的row
			bundle.putLong("_id", m_RowId);
			intent.putExtras(bundle);
			
			if(m_PhotoType == 50){
				startActivityForResult(intent, 124);
			}else if(m_PhotoType == 51){
				startActivityForResult(intent, 125);
			}
			
		}else{
		    intent.putExtras(bundle);
			startActivityForResult(intent, 12);
		}
	}
	
	private void SetNoStatus() 
	{
		// Walks backwards so removing index i does not shift entries not yet checked; copies [0,
		// 2, 0] removes index 2 and then index 0.
		for( int i = m_MyGlobal.m_copies.size()-1; i >= 0; i-- )
		{
			if( m_MyGlobal.m_copies.get(i).intValue() == 0 )
			{
				LOG.i("SetNoStatus", "Delete " + m_MyGlobal.m_imageIds.get(i));
				m_MyGlobal.remove(i);
			}
		}
	}
	
	private void getShoppingCartEditBundle(){
		
		LOG.d("getShoppingCartEditBundle()");
		
		Bundle extras = getActivity().getIntent().getExtras();
		if(extras != null){
			// Re-reads the row id, so a resume picks up the intent's "_id" even if it was changed
			// since onCreate.
			m_RowId = extras.getLong("_id", -1);
			if(m_RowId > -1){
				Bundle bundle = new Bundle();
				bundle.putLong("_id", m_RowId);
				
				// Type 50 opens the general preview with request 124, type 51 the ID-photo preview
				// with 125.
				if(m_PhotoType == 50){
					Intent intent = new Intent(getActivity().getApplication(), PhotoGeneralPreviewEditActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 124);
				}else if(m_PhotoType == 51){
					Intent intent = new Intent(getActivity().getApplication(), PhotoIdPreviewActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 125);
				}
			}
		}
	}
	
	/**
	 * PreLoadImagesFromSDCard Class
	 * 
	 */
	class PreLoadImagesFromSDCard extends AsyncTask<String, String, Object> {
		
		private PreLoadImagesFromSDCard() {
			LOG.d("PreLoadImagesFromSDCard()");
		}
		   
	    @Override
	    public void onProgressUpdate(String... item) {
	    }
	  
	    @Override
	    protected Object doInBackground(String... parm) {
	    	LOG.d("PreLoadImagesFromSDCard : doInBackground()");
	    	
	    	String strAlbumName = null;
	   		String selection = null;
	   		String[] projection = null;
    		Cursor PhotoCursor = null;
	   		
	   		// Fills m_ArrayListItem with one map per album before the thumbnail loop reads it.
	   		if(m_Cursor == null)
	    		m_Cursor = GetAlbumsAndPhotos();
	    		
	   		for(int i = 0; i < m_ArrayListItem.size(); i++){
    			
	   			HashMap<String, Object> hash = m_ArrayListItem.get(i);
	   			
	   			//Get AlbumName
	   			strAlbumName = (String) hash.get("ItemName");
	    		
	   			// A null bucket name ends the loop, leaving that album and every later one with
	   			// the folder placeholder and no count.
	   			if(strAlbumName == null)
	    			break;
	    			
	    		//Get Album thumbnail
	   			selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
	   			projection = new String[] { "_id", "_data"};
	   			// Images of one album, oldest first by date_added, so the last row is the newest
	   			// photo and becomes the thumbnail.
	   			PhotoCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[] { strAlbumName }, "date_added");
	   			int iDataColumn = PhotoCursor.getColumnIndex("_data");
	   			int iTotalPhotoCount = PhotoCursor.getCount();
	   			
	 			// An album with no rows keeps the placeholder and gets no count text.
	 			if(PhotoCursor.moveToLast()){
	    			String strFilename = PhotoCursor.getString(iDataColumn);
	    			
	    			Bitmap bm_ThumbNail = null;

	    			try {
		    			int iThumbnailSize = 96; // Set the size of the thumbnail; default is 96 pixels
		    			
						// get() blocks until decoding ends, which this background thread allows;
						// both caches are skipped, so each file is decoded again on every load.
						bm_ThumbNail = Glide.with(getActivity().getApplicationContext()).load(strFilename) // Try to load the thumbnail of the image
								.asBitmap()
								.centerCrop()
								.diskCacheStrategy(DiskCacheStrategy.NONE)
								.skipMemoryCache(true)
								.into(iThumbnailSize, iThumbnailSize) // Set size of the thumbnail
								.get();
					} catch (Exception e) {
						e.printStackTrace();
					} 
					
					// Falls back to the default picture when Glide failed or returned nothing.
					if(bm_ThumbNail == null){
						LOG.d("thumbnail = null");
						try (InputStream in = getResources().openRawResource(R.drawable.default_picture)) {
							bm_ThumbNail = BitmapFactory.decodeStream(in);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
	    			
	    			hash.put("ItemImage", bm_ThumbNail);
	    			// For example, 12 photos give "12" followed by the number_image string.
	    			hash.put("ItemPhotoNumber", iTotalPhotoCount + getResources().getString(R.string.number_image));
	 			}
	 			PhotoCursor.close();
		    }
	 		return null;  
	    }
	  
	    @Override
	    protected void onCancelled() {
	    	// Runs on the main thread after cancel, closing a cursor stored after onDestroy's own
	    	// close.
	    	if(m_Cursor != null){
	    		m_Cursor.close();
	    		m_Cursor = null;
	    	}
	    }
	    
	    @Override
	    protected void onPostExecute(Object result) {
	    	LOG.d("PreLoadImagesFromSDCard : onPostExecute()");
		
	    	// The adapter is attached only after every thumbnail has loaded, so the list appears
	    	// complete in one step.
	    	if(m_ArrayListItem.size() > 0){
	    		m_AlbumListView.setAdapter(m_AlbumSimpleAdapter);
		    	m_AlbumSimpleAdapter.notifyDataSetChanged();
	    	}
	    	else
	    	{
	    		//Display "No Album"
				m_NoAlbumLinearLayout.setVisibility(View.VISIBLE);
	    	}
			
			// Hidden in both branches, so the spinner never stays up after loading.
			m_ProgressBar.setVisibility(ProgressBar.GONE);
	    }
	    
	    /**
	    * Method for querying the album names and adding each new one to the album list
	    * 
	    * @return Cursor
	    */   
	    private Cursor GetAlbumsAndPhotos(){
	    	LOG.d("PreLoadImagesFromSDCard : GetAlbumsAndPhotos()");
	    	
   			String[] projection;
   			
	   		projection = new String[] { "bucket_display_name"};
   			// One row per image, sorted by bucket name, so names repeat; the contains check keeps
   			// the first of each. Rows A, A, B give two albums.
   			Cursor cursorAlbum = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "bucket_display_name");
   			int iBucketNameColumn = cursorAlbum.getColumnIndex("bucket_display_name");
   			
   			if(cursorAlbum.moveToFirst())
    		{
    			do 	
    			{
    				String strAlbumName = cursorAlbum.getString(iBucketNameColumn);
    				
    				if(m_strAlbumNameList.contains(strAlbumName) == false)
    				{
    					m_strAlbumNameList.add(strAlbumName);
    					HashMap<String, Object> hash = new HashMap<String, Object>();
    					hash.put("ItemImage", m_bpDefaultFolder);
    					hash.put("ItemName", strAlbumName);
    					m_ArrayListItem.add(hash);
    				}
    				
    			} while(cursorAlbum.moveToNext() ) ;
    		}
   			
   			// Returned open; the caller stores it in m_Cursor for later closing.
   			return cursorAlbum;
	    }
	  
	}
	
	/**
	 * MyViewBinder Class
	 */
	class MyViewBinder implements SimpleAdapter.ViewBinder {

	    @Override
	    public boolean setViewValue(View view, Object data, String textRepresentation) { 
	    	LOG.d("MyViewBinder : setViewValue()");
	    	
	    	boolean bIsThisMethodSettingSucceed = false;
	    	
	        // Returning true tells SimpleAdapter the view is bound; false lets it apply its own
	        // binding, such as setting text.
	        if((view instanceof ImageView) & (data instanceof Bitmap)) {
	            ImageView iv = (ImageView) view;
	            
	            iv.setImageBitmap((Bitmap) data);
	            iv.getLayoutParams().height = m_iItemSize;
	            iv.getLayoutParams().width = m_iItemSize;
	            
	            bIsThisMethodSettingSucceed = true;
	        }else{
	        	if(view instanceof TextView){
	        		((TextView)view).setWidth(m_iScreenWidth / 3);
	        	}
	        }
	        
	        return bIsThisMethodSettingSucceed;
	    } 
	}
}
