/*
 * Shows the print items saved in the local shopping cart as a list and lets the user delete an
 * item, flip its surface texture, reopen it for editing or start checkout. Each time the fragment
 * starts, onStart purges overdue entries, reloads the rows from ShoppingCartItem into
 * m_DbItemArrayList, binds a new ShoppingCartItemAdapter and refreshes the header count, the
 * pay-by date and the host activity's badge. Deleting or retexturing an item writes through
 * m_ShoppingCartDbAdapter and then repeats that reload, so the list, header and database stay in
 * step. Checkout goes through an optional auto-login and a network reminder, then starts
 * MemberActivity with request code 126; its result switches the drawer to order tracking.
 */
package com.evreza.ui.navigation.drawer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evreza.debug.LogManager;
import com.evreza.hitikiosk.GlobalImageEditInfo;
import com.evreza.hitikiosk.GlobalPrintOption;
import com.evreza.hitikiosk.MemberActivity;
import com.evreza.hitikiosk.PhotoSizeSourceActivity;
import com.evreza.hitikiosk.R;
import com.evreza.sql.shoppingcart.ShoppingCartCheckDeadline;
import com.evreza.sql.shoppingcart.ShoppingCartDbAdapter;
import com.evreza.sql.shoppingcart.ShoppingCartItem;
import com.evreza.utility.UserInfo;
import com.evreza.utility.UtilityFolderFunction;
import com.evreza.utility.UtilityValueConvert;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lifecycle order matters here. onCreate builds LOG and the helpers that onCreateView and onStart
 * use. onStart must run before any list button is pressed, because it creates
 * m_ShoppingCartDbAdapter, which the dialogs write through.
 */
public class ShoppingCartFragment extends Fragment 
{
    private TextView m_TopNumber_TextView = null;
    private TextView m_TopDate_TextView = null;
    private Button m_AddPrintItem_Button = null;
    private Button m_Checkout_Button = null;
    /**
     * Recreated by every queryShoppingCartDB call and closed after each delete or texture update,
     * so the dialogs always write through the instance made by the latest reload.
     */
    private ShoppingCartDbAdapter m_ShoppingCartDbAdapter = null;
    private ShoppingCartItemAdapter m_ShoppingCartItemAdapter = null;
    private ShoppingCartCheckDeadline m_ShoppingCartCheckDeadline = null;
    /**
     * Source of the cart rows. getItem returns one HashMap per row, keyed by _id, type, size,
     * source, texture, isWhiteBorder, displayMode, number, total and createdDate, as read
     * throughout this class.
     */
    private ShoppingCartItem m_ShoppingCartItem = null;
    /**
     * Row id of the item whose delete button was pressed last. It stays -1 until then and is read
     * only by the delete dialog's OK button, which is built once and so cannot capture the id
     * itself.
     */
    private long mRowId = -1L;
    /**
     * Current cart rows. Its size drives the header count, the empty-state layout and the drawer
     * badge, so it must be reloaded after any change to the database.
     */
    private ArrayList<HashMap<String, Object>> m_DbItemArrayList = null;
    private ListView m_PrintItem_ListView = null;
    /**
     * The createdDate of the list's last row, or null when the cart is empty; setTitleDate hides
     * the date line on null.
     */
    private String m_OldestDate = null;

    private NavigationDrawerActivity m_NavigationDrawerActivity = null;
    private GlobalImageEditInfo m_GlobalImageEditInfo = null;
    private UtilityValueConvert m_UtilityValueConvert = null;
    private UtilityFolderFunction m_UtilityFolderFunction = null;

    private LogManager LOG = null;

    /**
     * Delete confirmation dialog, created once by showCandelAlertDialog and reused for every row.
     */
    private Dialog m_Dialog = null;
    private Dialog m_Texture_Dialog = null;
    /**
     * Network reminder dialog with an opt-out checkbox, created once by
     * showCheckNetworkAlertDialog.
     */
    private Dialog m_Checkbox_Dialog = null;
    /**
     * These view fields are reassigned by whichever of the three dialog builders ran last, so code
     * outside a builder must not assume they belong to a particular dialog.
     */
    private View m_Dialog_View = null;
    private TextView m_DialogTitle_TextView = null;
    private TextView m_DialogMessage_TextView = null;
    private CheckBox m_CheckBox = null;
    private Button m_DialogNegative_Button = null;
    private Button m_DialogPositive_Button = null;
    private ProgressBar m_ProgressBar = null;

    private RelativeLayout m_Top_RelativeLayout = null;
    private RelativeLayout m_MidItem_RelativeLayout = null;
    private RelativeLayout m_NoItem_RelativeLayout = null;

    private View m_NeedLogin_View = null;
    private Dialog m_NeedLogin_Dialog = null;
    private Button m_Register_Button = null;
    private Button m_Login_Button = null;
    private Button m_Cancel_Button = null;

    /**
     * When this is true at onResume, checkout restarts once. The flag is cleared before the call
     * so a later resume does not repeat it.
     */
    private Boolean m_bShopping_Verify = false;

    /**
     * The host must be a NavigationDrawerActivity; the cast throws ClassCastException for any
     * other activity.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        m_NavigationDrawerActivity = (NavigationDrawerActivity) activity;
    }

    /**
     * initLogManager runs first because every later callback logs through LOG. The helpers created
     * here are tied to the activity context and last as long as the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initLogManager();
        LOG.d("onCreate()");

        m_GlobalImageEditInfo = new GlobalImageEditInfo(getActivity());
        m_UtilityValueConvert = new UtilityValueConvert(getActivity());
        m_UtilityFolderFunction = new UtilityFolderFunction(getActivity());

        m_ShoppingCartItem = new ShoppingCartItem(getActivity());
    }

    /**
     * The layout is inflated without a parent, and initUIComponent caches its views and wires the
     * two bottom buttons before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LOG.d("onCreateView()");
        View view = inflater.inflate(R.layout.fragment_shopping_cart, null);
        initUIComponent(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LOG.d("onActivityCreated()");
    }

    /**
     * Runs on every start, including returns from PhotoSizeSourceActivity and MemberActivity, so
     * changes made there show up. Overdue items are purged before the query so they never reach
     * the list, and the badge is updated last from the freshly loaded list.
     */
    @Override
    public void onStart() 
    {
        super.onStart();
        LOG.d("onStart()");

        checkShoppingCartDeadline();
        deleteLikodaFolder();
        queryShoppingCartDB();
        showItem();
        setTitleNumber();
        setTitleDate();
        m_NavigationDrawerActivity.updateUIShoppintCartItemsCount(m_DbItemArrayList.size());
    }
    
	@Override
	public void onResume() 
	{
	    super.onResume();
	    LOG.d("onResume()");
	    if (m_bShopping_Verify)
		{
			m_bShopping_Verify = false;
			onCheckoutClick();
		}
	}
    
    @Override
	public void onPause() 
    {
	    LOG.d("onPause()");
		super.onPause();
	}

	@Override
	public void onStop() 
	{
	    LOG.d("onStop()");
		super.onStop();
	}

	@Override
	public void onDestroy() 
	{
	    LOG.d("onDestroy()");
		super.onDestroy();
	}

	/**
	 * Handles the two activities launched here: 121 comes from a row's edit button and 126 from
	 * checkout. Results other than RESULT_OK are ignored, and super is still called at the end so
	 * the result passes on.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    LOG.d("onActivityResult()");
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				case 121:
				{
					// A missing extra falls back to 61. Values 61 and 60 leave the cart as it is;
					// only 62 triggers the host's back navigation.
					int iPrintCheck = data.getIntExtra("SELECT_PRINT_CHECK", 61);
					if		(iPrintCheck == 61)
					{
	
					}
					else if (iPrintCheck == 60)
					{
	
					}
					else if (iPrintCheck == 62)
					{
						m_NavigationDrawerActivity.setOnBackPressed();
					}
					break;
				}
				case 126:
				{
					// A missing extra falls back to 132. Both 132 and 133 reload the cart first,
					// since checkout may have removed items, then pass the value to the host as
					// the order type and switch the drawer to the order tracking page.
					int iOrderType = data.getIntExtra("NAVIGATION_DRAWER_SELECTITEM", 132);
					if (iOrderType == 132)
					{
						queryShoppingCartDB();
						m_NavigationDrawerActivity.updateUIShoppintCartItemsCount(m_DbItemArrayList.size());
						m_NavigationDrawerActivity.setOrderType(132);
						m_NavigationDrawerActivity.setSelectItem(NavigationDrawerActivity.POSITION_ORDER_TRACKING_FRAGMENT);
						
					}
					else if (iOrderType == 133)
					{
						queryShoppingCartDB();
						m_NavigationDrawerActivity.updateUIShoppintCartItemsCount(m_DbItemArrayList.size());
						m_NavigationDrawerActivity.setOrderType(133);
						m_NavigationDrawerActivity.setSelectItem(NavigationDrawerActivity.POSITION_ORDER_TRACKING_FRAGMENT);
					}
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Reads the log level from a string resource, so a non-numeric value makes parseInt throw and
     * onCreate fail. The tag joins a fixed prefix with the runtime class name.
     */
    private void initLogManager()
    {
        int LOG_LEVEL = Integer.parseInt(getString(R.string.ShoppingCartFragment_DEBUG_LOG));
        String CLASS_NAME = getClass().getSimpleName();
        LOG = new LogManager(LOG_LEVEL, "MyLog: " + CLASS_NAME);
    }

    /**
     * Caches the views that the refresh methods later toggle and wires the add and checkout
     * buttons to their click handlers.
     */
    private void initUIComponent(View rootView){
        LOG.d("initUIComponent()");

        m_ProgressBar = (ProgressBar) rootView.findViewById(R.id.m_ProgressBar);

        m_Top_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.m_Top_RelativeLayout);
        m_MidItem_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.m_MidItem_RelativeLayout);
        m_NoItem_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.m_NoItem_RelativeLayout);

        m_TopNumber_TextView = (TextView) rootView.findViewById(R.id.m_TopNumber_TextView);
        m_TopDate_TextView = (TextView) rootView.findViewById(R.id.m_TopDate_TextView);

        m_PrintItem_ListView = (ListView) rootView.findViewById(R.id.m_PrintItem_ListView);

        m_AddPrintItem_Button = (Button) rootView.findViewById(R.id.m_AddPrintItem_Button);
        m_AddPrintItem_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPrintItemClick();
            }
        });
        m_Checkout_Button = (Button) rootView.findViewById(R.id.m_Checkout_Button);
        m_Checkout_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckoutClick();
            }
        });
    }

    /**
     * Finds the overdue cart ids once and passes the same list to three deletions: the database
     * rows, their saved edit info and their temp folders. Using one list keeps rows and their
     * files removed together.
     */
    private void checkShoppingCartDeadline()
    {
        m_ShoppingCartCheckDeadline = new ShoppingCartCheckDeadline(getActivity());
		
		ArrayList<Long> deladline_shopping_cart_id_list = m_ShoppingCartCheckDeadline.queryOverdueItems();
        m_ShoppingCartCheckDeadline.deleteOverdueItems(deladline_shopping_cart_id_list);
        m_ShoppingCartCheckDeadline.deleteOverdueEditInfo(deladline_shopping_cart_id_list);
        m_ShoppingCartCheckDeadline.deleteOverdueIdTempFolder(deladline_shopping_cart_id_list);
    }

    private void deleteLikodaFolder()
    {
        m_UtilityFolderFunction.deleteLikodaFolder();
    }
    
    /**
     * Replaces m_DbItemArrayList with the rows from getItem and takes m_OldestDate from the last
     * row's createdDate; with zero rows m_OldestDate stays null. A new ShoppingCartDbAdapter is
     * made here because the delete and texture paths close theirs after each write.
     */
    private void queryShoppingCartDB()
    {
    	LOG.d("queryShoppingCartDB()");
        m_ShoppingCartDbAdapter = new ShoppingCartDbAdapter(getActivity());
        m_DbItemArrayList = new ArrayList<HashMap<String, Object>>();
        m_OldestDate = null;

        m_DbItemArrayList = m_ShoppingCartItem.getItem();
        int nDataCount = m_DbItemArrayList.size();
        if(nDataCount>0){
            m_OldestDate = (String)m_DbItemArrayList.get(nDataCount-1).get("createdDate");
        }
		
    }

    /**
     * With rows, a new adapter is bound and checkout is enabled. With none, the header and list
     * areas are hidden, the empty-state area is shown and checkout is disabled.
     */
    private void showItem(){
        LOG.d("showItem()");
        if(m_DbItemArrayList.size()>0){
            m_ShoppingCartItemAdapter = new ShoppingCartItemAdapter(getActivity(), m_DbItemArrayList);
            m_PrintItem_ListView.setAdapter(m_ShoppingCartItemAdapter);
            m_Checkout_Button.setEnabled(true);
        }
        else{
            m_Top_RelativeLayout.setVisibility(View.GONE);
            m_MidItem_RelativeLayout.setVisibility(View.GONE);
            m_NoItem_RelativeLayout.setVisibility(View.VISIBLE);
            m_Checkout_Button.setEnabled(false);
        }
    }
    
    /**
     * Returns the texture that the row's button offers to switch to: GLOSSY gives FOGGY, FOGGY
     * gives GLOSSY, and any other text falls back to FOGGY. The input is compared with resource
     * strings, so callers pass the display string, not the stored value.
     */
    private String changeOtherTexture(String strTexture)
    {
        String strOtherTexture = getString(R.string.FOGGY);

        if		(strTexture.equals(getString(R.string.GLOSSY))) 	{strOtherTexture = getString(R.string.FOGGY);}
        else if	(strTexture.equals(getString(R.string.FOGGY)))		{strOtherTexture = getString(R.string.GLOSSY);}
        
        return strOtherTexture;
    }

    private void setTitleNumber()
    {
        LOG.d("setTitleNumber()");

        // Fills the number_of_print_item format with the current row count; for example, 3 rows
        // put 3 into the placeholder.
        m_TopNumber_TextView.setText(getResources().getString(R.string.number_of_print_item, m_DbItemArrayList.size()));
    }

    /**
     * The pay-by date is the last row's creation date plus 10 calendar days, formatted as
     * yyyy/MM/dd in the default locale. For a row created on day D the text shows D+10, and
     * Calendar carries the addition over month and year ends. Date(String) uses the legacy date
     * parser, so createdDate must be in a format it accepts.
     */
    private void setTitleDate()
    {
        LOG.d("setTitleDate()");

        if(m_OldestDate!=null) {

            Date s_date = new Date(m_OldestDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(s_date);
            calendar.add(Calendar.DATE, 10);
            Date e_date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String str_date = sdf.format(e_date);

            m_TopDate_TextView.setText(getResources().getString(R.string.complete_payment_before_day, str_date));
        }else{
            // With an empty cart the date line is hidden but still keeps its space in the layout.
            m_TopDate_TextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adding items means leaving the cart for the home page through the drawer.
     */
    private void onAddPrintItemClick(){
        LOG.d("onAddPrintItemClick()");
        m_NavigationDrawerActivity.setSelectItem(NavigationDrawerActivity.POSITION_HOME_FRAGMENT);
    }

    /**
     * Logged-in users go straight to the network reminder. Otherwise an automatic kiosk login is
     * tried: success leads to the reminder, and failure calls checkout directly, which opens
     * MemberActivity without the reminder.
     */
    private void onCheckoutClick(){
        LOG.d("onCheckoutClick()");
        if (!UserInfo.HaveLogin(getActivity())) {
			UserInfo.kioskAutoLogin(getContext(), new UserInfo.ILogin() {
				
				@Override
				public void loginDone(boolean loginOK, String userName, String nickName) {
					if (loginOK)
						checkNetworkAlertDialog();
					else							
						checkout();
				}
			});
		}
		else
			checkNetworkAlertDialog();
    }

    /**
     * Binds each cart row map to an item_shopping_cart view and wires the row's edit, delete and
     * texture buttons to the fragment's dialogs and launchers. It keeps a reference to the list it
     * was given, so after a reload the fragment builds a new adapter rather than changing this
     * one.
     */
    public class ShoppingCartItemAdapter extends BaseAdapter {

        Context m_Context = null;
        private LayoutInflater m_LayoutInflater = null ;
        ArrayList<HashMap<String, Object>> m_ArrayList = null;
        /**
         * Decoded once per adapter from the default_picture resource and set on every row before
         * its thumbnail loads, so a recycled row does not show the previous row's image. It stays
         * null if decoding fails.
         */
        Bitmap m_bpDefaultPicture = null;
        /**
         * Overwritten on every getView call; it only carries the path from the thumbnail helpers
         * to the Glide request.
         */
        String mThumbnailPath = null;

        public ShoppingCartItemAdapter(Context context, ArrayList<HashMap<String, Object>> arrayList)
        {
            m_Context = context;
            m_LayoutInflater = LayoutInflater.from(context);
            m_ArrayList = arrayList;
            try (InputStream in = getResources().openRawResource(R.drawable.default_picture)) {
                m_bpDefaultPicture = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount()
        {
            return m_ArrayList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return m_ArrayList.get(position);
        }

        /**
         * Uses the position as the id, so ids do not identify an item across reloads; the database
         * id is read from the row map instead.
         */
        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Reuses convertView through the ViewHolder tag when the ListView recycles a row. Every
         * listener is set again on each call, so a recycled view acts on the row now at position,
         * not on the one it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
        	ViewHolder holder = null;
        	
            if (convertView == null)
            {
                convertView = m_LayoutInflater.inflate(R.layout.item_shopping_cart, null);
				holder = new ViewHolder();
                holder.m_ImageView = (ImageView)convertView.findViewById(R.id.m_ImageView);
				holder.m_RowId_TextView = (TextView)convertView.findViewById(R.id.m_RowId_TextView);
				holder.m_Type_TextView = (TextView)convertView.findViewById(R.id.m_Type_TextView);
				holder.m_Size_TextView = (TextView)convertView.findViewById(R.id.m_Size_TextView);
				holder.m_Source_TextView = (TextView)convertView.findViewById(R.id.m_Source_TextView);
				holder.m_Texture_TextView = (TextView)convertView.findViewById(R.id.m_Texture_TextView);
				holder.m_Number_TextView = (TextView)convertView.findViewById(R.id.m_UpdateNumber_TextView);
				holder.m_Total_TextView = (TextView)convertView.findViewById(R.id.m_Total_TextView);
				holder.m_CreatedDate_TextView = (TextView)convertView.findViewById(R.id.m_CreatedDate_TextView);
				holder.m_EditPrintData_Button = (Button)convertView.findViewById(R.id.m_EditPrintData_Button);
				holder.m_DeletePrintData_Button = (Button)convertView.findViewById(R.id.m_DeletePrintData_Button);
				holder.m_Texture_Button = (Button)convertView.findViewById(R.id.m_Texture_Button);
                
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            // These casts unbox directly, so _id must be stored as a Long and isWhiteBorder,
            // number and total as Integer; any other boxed type throws ClassCastException.
            final long lRowId = (long) m_ArrayList.get(position).get("_id");
            String strType = (String) m_ArrayList.get(position).get("type");
            String strSize = (String) m_ArrayList.get(position).get("size");
            String strTexture = (String) m_ArrayList.get(position).get("texture");
            int iIsWhiteBorder = (int) m_ArrayList.get(position).get("isWhiteBorder");
            String strDisplayMode = (String) m_ArrayList.get(position).get("displayMode");

            // Stored values are converted to display text. strTexture becomes a resource string
            // here, which is the form changeOtherTexture compares against.
            boolean isWhiteBorder = m_UtilityValueConvert.ConvertIsWhiteBorderIntToGlobalValue(iIsWhiteBorder);
            String strTypeName = m_UtilityValueConvert.ConvertTypeGlobalValueToString(strType);
            strSize = m_UtilityValueConvert.ConvertSizeGlobalValueToString(strSize);
            strTexture = m_UtilityValueConvert.ConvertTextureStringToResoureString(strTexture);
            
            holder.m_id = position;
			holder.m_ImageView.setImageBitmap(m_bpDefaultPicture);
			holder.m_RowId_TextView.setText(String.valueOf(lRowId));
            holder.m_Type_TextView.setText(strTypeName);
            holder.m_Size_TextView.setText(strSize);
            holder.m_Source_TextView.setText((String) m_ArrayList.get(position).get("source"));
            holder.m_Texture_TextView.setText(strTexture);
            holder.m_Number_TextView.setText(String.valueOf((int)m_ArrayList.get(position).get("number")));
            holder.m_Total_TextView.setText(String.valueOf((int) m_ArrayList.get(position).get("total")));
            holder.m_CreatedDate_TextView.setText((String) m_ArrayList.get(position).get("createdDate"));

            // Reopens the item in PhotoSizeSourceActivity with its stored settings in a bundle,
            // converting the texture and border to the forms passed there. The result comes back
            // as request code 121.
            holder.m_EditPrintData_Button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.d("EditPrintDataButton()");

                    HashMap<String, Object> item = m_ArrayList.get(position);
                    long lRowId = (long) item.get("_id");
                    String type = (String) item.get("type");
                    String size = (String) item.get("size");
                    String source = (String) item.get("source");
                    String displayMode = (String) item.get("displayMode");
                    String texture = (String) item.get("texture");
                    int iIsWhiteBorder = (int) item.get("isWhiteBorder");

                    int photoType = m_UtilityValueConvert.ConvertTypeGlobalValueToJumpRequestCode(type);
                    int iTexture = m_UtilityValueConvert.ConvertTextureStringToGlobalValue(texture);
                    boolean bIsWhiteBorder = m_UtilityValueConvert.ConvertIsWhiteBorderIntToGlobalValue(iIsWhiteBorder);

                    Intent intent = new Intent(getActivity(), PhotoSizeSourceActivity.class);
                    intent.putExtra("PHOTO_TYPE", photoType);
                    intent.putExtra("SHOPPINGCART_IS_GET_BUNDLE", true);

                    Bundle bundle = new Bundle();
                    bundle.putLong("_id", lRowId);
                    bundle.putString("type", type);
                    bundle.putString("size", size);
                    bundle.putString("source", source);
                    bundle.putString("displayMode", displayMode);
                    bundle.putInt("texture", iTexture);
                    bundle.putBoolean("isWhiteBorder", bIsWhiteBorder);

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 121);
                }
            });

            // Only records the row id and shows the shared confirmation dialog; the deletion
            // itself happens in that dialog's OK button.
            holder.m_DeletePrintData_Button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.d("CancelPrintButton()");
                    HashMap<String, Object> item = m_ArrayList.get(position);
                    mRowId = (long) item.get("_id");
                    showCandelAlertDialog();
                    if(m_Dialog!=null)
                        m_Dialog.show();
                }
            });

            // The button label and the dialog message both show the texture the item would switch
            // to, computed from the display string bound above.
            final String strChangeTexture = changeOtherTexture(strTexture);
            holder.m_Texture_Button.setText(strChangeTexture);
            holder.m_Texture_Button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.d("ChangeTextureButton()");
                    HashMap<String, Object> item = m_ArrayList.get(position);
                    showTexttureAlertDialog(item, strChangeTexture);
                    if(m_Texture_Dialog!=null)
                        m_Texture_Dialog.show();
                }
            });

			// ID photos always use a fixed thumbnail in the row's temp folder; other types go
			// through the saved edit info.
			if (strType.equals(GlobalPrintOption.TYPE_ID_PHOTO)) {
                mThumbnailPath = getIDPhotoThumbnail(holder, lRowId);
            } else {
                mThumbnailPath = getGeneralPhotoThumbnail(holder, lRowId, isWhiteBorder, strDisplayMode);
            }
			
            // Caching is off in memory and on disk, so a thumbnail file rewritten at the same path
            // after an edit is read fresh. The image is scaled to 96 by 96 and center-cropped,
            // with default_picture shown while loading or on error.
            Glide.with(getActivity().getApplicationContext())
           .load(mThumbnailPath)
           .placeholder(R.drawable.default_picture)   // Picture while loading
           .error(R.drawable.default_picture)         // Picture while loading error
           .override(96, 96) // Request a fixed sized drawable
           .centerCrop()
           .diskCacheStrategy(DiskCacheStrategy.NONE)     // Not use cache
           .skipMemoryCache(true)                         // Not use cache
           .into(holder.m_ImageView);
            
            return convertView;
        }
        
        /**
         * Builds the path externalFilesDir/temp<rowId>/LIKODA_ID_THUMBNAIL.jpeg, for example temp7
         * for row 7, without checking that the file exists; Glide shows default_picture if it does
         * not.
         */
        private String getIDPhotoThumbnail(ViewHolder holder, long lRowId) {
        	LOG.d("getIDPhotoThumbnail()");
			String folderPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/temp" + lRowId;
			String filePath = folderPath + "/LIKODA_ID_THUMBNAIL.jpeg";
			
			return filePath;
		}
        
		/**
		 * Loads the row's saved edit state into the shared m_GlobalImageEditInfo. The reset comes
		 * first so no state from the previously bound row is left behind.
		 */
		private String getGeneralPhotoThumbnail(ViewHolder holder, long lRowId, boolean isWhiteBorder, 
													String displayModeFromDB) {
			
			String thumbnailPath = "";
			LOG.d("getGeneralPhotoThumbnail()");
			m_GlobalImageEditInfo.initEditInfo();
			m_GlobalImageEditInfo.restoreForShoppingCart(lRowId);
			
			// An edited first image, a white border or the origin display mode each mean the
			// picture differs from the source, so the generated thumbnail in the row's temp folder
			// is used; for row 7 the path ends in temp7/LIKODA_GENERAL_THUMBNAIL.jpeg. Otherwise
			// the first source image path is loaded directly.
			if(	  (m_GlobalImageEditInfo.getIsEdited(0)) || 
					isWhiteBorder || displayModeFromDB.equals(GlobalPrintOption.DISPLAY_MODE_ORIGIN)	)
            {
				String absolutePath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/temp" + lRowId;
				thumbnailPath = absolutePath + "/LIKODA_GENERAL_THUMBNAIL.jpeg";
				
            }
            else
            {
            	thumbnailPath	= m_GlobalImageEditInfo.getImagePath().get(0);  
            }
			
			return thumbnailPath;
		}



		/**
		 * Caches a row's child views so recycled rows skip findViewById; m_id is set to the row
		 * position on each bind.
		 */
		public class ViewHolder {
        	int m_id;
        	ImageView m_ImageView; 
            TextView m_RowId_TextView;
            TextView m_Type_TextView;
            TextView m_Size_TextView;
            TextView m_Source_TextView;
            TextView m_Texture_TextView;
            TextView m_Number_TextView;
            TextView m_Total_TextView;
            TextView m_CreatedDate_TextView;
            Button m_EditPrintData_Button;
            Button m_DeletePrintData_Button;
            Button m_Texture_Button;
			
		}
    }
    
    /**
     * Builds the delete confirmation once and reuses it. Its OK button reads mRowId at click time,
     * which the row's delete button sets before each show.
     */
    private void showCandelAlertDialog(){
        LOG.d("showCandelAlertDialog()");
        if (m_Dialog == null)
        {
            m_Dialog = new Dialog(getActivity());
            m_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            m_Dialog.setCanceledOnTouchOutside(false);
            m_Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
            m_Dialog_View = getActivity().getLayoutInflater().inflate(R.layout.dialog_positive_negative, null);

            m_DialogTitle_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogTitle_TextView);
            m_DialogTitle_TextView.setText(getResources().getString(R.string.reminder));
            m_DialogTitle_TextView.setTextColor(getResources().getColor(R.color.text_color));
            m_DialogMessage_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView);
            m_DialogMessage_TextView.setText(getResources().getString(R.string.check_cancel_message));
            m_DialogMessage_TextView.setTextColor(getResources().getColor(R.color.text_color));
            m_DialogMessage_TextView.setTextColor(getResources().getColor(R.color.text_color));

            m_DialogNegative_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogNegative_Button);
            m_DialogNegative_Button.setText(getResources().getString(R.string.CANCEL));
            m_DialogNegative_Button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.d("showCandelAlertDialog():NegativeButton");

                    m_Dialog.dismiss();
                }
            });

            m_DialogPositive_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogPositive_Button);
            m_DialogPositive_Button.setText(getResources().getString(R.string.OK));
            m_DialogPositive_Button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    LOG.d("showCandelAlertDialog():PositiveButton");

                    // Removes the database row and closes the adapter, clears the row's edit info
                    // and global state, and deletes its temp folder. It then reruns the onStart
                    // refresh, so the list, header, pay-by date and badge match the database.
                    m_ProgressBar.setVisibility(View.VISIBLE);

                    // Uses the adapter created by the last queryShoppingCartDB, which onStart
                    // guarantees before any row is shown.
                    m_ShoppingCartDbAdapter.deleteMyDb(mRowId);
                    m_ShoppingCartDbAdapter.close();

                    m_GlobalImageEditInfo.clearEditInfoForShoppingCart(mRowId);
                    m_GlobalImageEditInfo.ClearGlobalVariableForShoppingCart(mRowId);

                    m_UtilityFolderFunction.deleteIdTempFolder(mRowId);

                    queryShoppingCartDB();
                    showItem();
                    setTitleNumber();
                    setTitleDate();
                    m_NavigationDrawerActivity.updateUIShoppintCartItemsCount(m_DbItemArrayList.size());

                    m_ProgressBar.setVisibility(View.INVISIBLE);

                    m_Dialog.dismiss();
                }
            });
            m_Dialog.setContentView(m_Dialog_View);
        }
    }

    /**
     * Built on first use with the message and OK action for that call's item. Later calls take the
     * else branch, which updates the message and replaces the OK listener, because the listener
     * made on first use would still act on the first item.
     */
    private void showTexttureAlertDialog(final HashMap<String, Object> item, String strTexture){
        LOG.d("showTexttureAlertDialog()");
        if (m_Texture_Dialog == null)
        {
            m_Texture_Dialog = new Dialog(getActivity());
            m_Texture_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            m_Texture_Dialog.setCanceledOnTouchOutside(false);
            m_Texture_Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
            m_Dialog_View = getActivity().getLayoutInflater().inflate(R.layout.dialog_positive_negative, null);

            m_DialogTitle_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogTitle_TextView);
            m_DialogTitle_TextView.setText(getResources().getString(R.string.reminder));

            m_DialogMessage_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView);
            String message = getResources().getString(R.string.check_textture, strTexture);
            m_DialogMessage_TextView.setText(message);

            m_DialogNegative_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogNegative_Button);
            m_DialogNegative_Button.setText(getResources().getString(R.string.CANCEL));
            m_DialogNegative_Button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.d("showTexttureAlertDialog():NegativeButton");

                    m_Texture_Dialog.dismiss();
                }
            });

            m_DialogPositive_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogPositive_Button);
            m_DialogPositive_Button.setText(getResources().getString(R.string.OK));
            m_DialogPositive_Button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    LOG.d("showTexttureAlertDialog():PositiveButton");

                    updateTextureAndView(item);
                    m_Texture_Dialog.dismiss();
                }
            });
            m_Texture_Dialog.setContentView(m_Dialog_View);
        }
        else
        {
            // The shared dialog fields may point at another dialog's views by now
            m_DialogMessage_TextView = (TextView) m_Texture_Dialog.findViewById(R.id.m_DialogMessage_TextView);
            m_DialogPositive_Button = (Button) m_Texture_Dialog.findViewById(R.id.m_DialogPositive_Button);

            String message = getResources().getString(R.string.check_textture, strTexture);
            m_DialogMessage_TextView.setText(message);

            m_DialogPositive_Button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    LOG.d("showTexttureAlertDialog():PositiveButton");

                    updateTextureAndView(item);
                    m_Texture_Dialog.dismiss();
                }
            });
        }
    }

    /**
     * Writes the flipped texture, then reloads and rebinds the list. The count and date are not
     * refreshed because the number of rows does not change.
     */
    private void updateTextureAndView(HashMap<String, Object> item)
    {
        LOG.d("updateTextureAndView()");
        updateTexture(item);
        queryShoppingCartDB();
        showItem();
    }

    /**
     * Rewrites the whole row with its current values except the texture, which flips: the stored
     * FOGGY value becomes GLOSSY and any other value becomes FOGGY. The adapter is closed here,
     * and updateTextureAndView then requeries, which creates a new one.
     */
    private void updateTexture(HashMap<String, Object> item)
    {
        LOG.d("updateTexture()");
        long rowId = (long) item.get("_id");
        String type = (String) item.get("type");
        String size = (String) item.get("size");
        String sourceAbsolutepath = (String) item.get("source");
        String displayMode = (String) item.get("displayMode");
        String texture = (String) item.get("texture");
        int isWhiteBorder = (int) item.get("isWhiteBorder");
        int number = (int) item.get("number");
        int total = (int) item.get("total");

        if (texture.equals(GlobalPrintOption.SURFACE_TEXTURE_FOGGY_STR)){texture = GlobalPrintOption.SURFACE_TEXTURE_GLOSSY_STR;}
        else {texture = GlobalPrintOption.SURFACE_TEXTURE_FOGGY_STR;}

        m_ShoppingCartDbAdapter.updateMyDb(rowId, type, size, sourceAbsolutepath, displayMode, texture, isWhiteBorder, number, total);
        m_ShoppingCartDbAdapter.close();
    }

    /**
     * The reminder shows while the KEY_ISCHECK preference is true, which is also its default, so
     * it appears on the first checkout. Once the user opts out, checkout starts at once.
     */
    private void checkNetworkAlertDialog()
    {
    	LOG.d("checkNetworkAlertDialog()");

        SharedPreferences shared = getActivity().getSharedPreferences("PREF_CHECK_NETWORK_DIALOG", Context.MODE_PRIVATE);
        boolean isCheckStatus = shared.getBoolean("KEY_ISCHECK", true);
        if (isCheckStatus) {
            showCheckNetworkAlertDialog();
            if(m_Checkbox_Dialog!=null)
                m_Checkbox_Dialog.show();
        }
        else {
            checkout();
        }
    }

    /**
     * clear() removes every key in the PREF_CHECK_NETWORK_DIALOG file before KEY_ISCHECK is
     * written as false. commit() writes synchronously, so the next checkNetworkAlertDialog sees
     * the new value.
     */
    private void setNotShowCheckNetworkDialog()
    {
        LOG.d("setNotShowCheckNetworkDialog()");

        SharedPreferences shared = getActivity().getSharedPreferences("PREF_CHECK_NETWORK_DIALOG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.clear();
        editor.putBoolean("KEY_ISCHECK", false);
        editor.commit();
    }
    
    /**
     * Both checkbox states go on to checkout; a ticked box first stores the opt-out as well. The
     * dialog and its checkbox are built once, so the checkbox keeps its state between shows.
     */
    private void showCheckNetworkAlertDialog(){
        LOG.d("showCheckNetworkAlertDialog()");
        if (m_Checkbox_Dialog == null)
        {
            m_Checkbox_Dialog = new Dialog(getActivity());
            m_Checkbox_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            m_Checkbox_Dialog.setCanceledOnTouchOutside(false);
            m_Checkbox_Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
            m_Dialog_View = getActivity().getLayoutInflater().inflate(R.layout.dialog_positive_checkbox, null);

            m_DialogTitle_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogTitle_TextView);
            m_DialogTitle_TextView.setText(getResources().getString(R.string.reminder));
            m_DialogTitle_TextView.setTextColor(getResources().getColor(R.color.text_color));
            m_DialogMessage_TextView = (TextView) m_Dialog_View.findViewById(R.id.m_DialogMessage_TextView);
            m_DialogMessage_TextView.setText(getResources().getString(R.string.check_network));
            m_DialogMessage_TextView.setTextColor(getResources().getColor(R.color.text_color));
            m_CheckBox = (CheckBox) m_Dialog_View.findViewById(R.id.m_CheckBox);
            m_CheckBox.setText(getResources().getString(R.string.not_show));
            m_CheckBox.setTextColor(getResources().getColor(R.color.text_color));

            m_DialogPositive_Button = (Button) m_Dialog_View.findViewById(R.id.m_DialogPositive_Button);
            m_DialogPositive_Button.setText(getResources().getString(R.string.OK));
            m_DialogPositive_Button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.d("showCandelAlertDialog():PositiveButton");

                    if (m_CheckBox.isChecked())
                    {
                        setNotShowCheckNetworkDialog();
                        checkout();
                    }
                    else
                    {
                        checkout();
                    }
                    m_Checkbox_Dialog.dismiss();
                }
            });
            m_Checkbox_Dialog.setContentView(m_Dialog_View);
        }
    }
    
    /**
     * Builds the need-login dialog once. Register and login each open MemberActivity at the
     * matching page, with request codes 41 and 42, and dismiss the dialog; cancel only dismisses
     * it.
     */
    private void createAlertDialog_needlogin()
    {
    	LOG.d("createAlertDialog_needlogin()");
    	
    	if (m_NeedLogin_Dialog == null)
        {
            m_NeedLogin_Dialog = new Dialog(getActivity());
            m_NeedLogin_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            m_NeedLogin_Dialog.setCanceledOnTouchOutside(false);
            
            m_NeedLogin_View = getActivity().getLayoutInflater().inflate(R.layout.dialog_need_login, null);
            m_Register_Button = (Button) m_NeedLogin_View.findViewById(R.id.m_Register_Button);
            m_Register_Button.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(getActivity(), MemberActivity.class);
	                intent.putExtra("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_REGISTER_PAGE.toString());
	                startActivityForResult(intent, 41);
	                
	                m_NeedLogin_Dialog.dismiss();
				}
			});
            
            m_Login_Button = (Button) m_NeedLogin_View.findViewById(R.id.m_Login_Button);
            m_Login_Button.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(getActivity(), MemberActivity.class);
	                intent.putExtra("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_LOGIN_PAGE.toString());
	                startActivityForResult(intent, 42);
	                
	                m_NeedLogin_Dialog.dismiss();
				}
			});
            
            m_Cancel_Button = (Button) m_NeedLogin_View.findViewById(R.id.m_Cancel_Button);
            m_Cancel_Button.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					m_NeedLogin_Dialog.dismiss();
				}
			});
            
            m_NeedLogin_Dialog.setContentView(m_NeedLogin_View);
        }
    }
    
    /**
     * Opens MemberActivity on the upload path with request code 126. The reply is handled in
     * onActivityResult, which reloads the cart and moves to order tracking.
     */
    private void checkout()
    {
    	LOG.d("checkout()");
		
        Intent intent = new Intent(getActivity(), MemberActivity.class);
		Bundle bundle = new Bundle();
	    bundle.putString("BUNDLE_M_FROM_WHERE", MemberActivity.MEMBER_ACTIVITY_LOAD_PATH.GO_TO_ONLINE_PRINT_TEMP_THUMBNAIL_UPLOAD.toString());
		intent.putExtras(bundle);

		startActivityForResult(intent, 126);
       
    }
}
