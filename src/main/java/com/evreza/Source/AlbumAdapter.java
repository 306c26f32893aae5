/*
 * Binds a list of per-album maps to item_album rows, each showing a bitmap, an album name and a
 * photo-count text. getView inflates a row only when the list supplies no recycled view, and
 * caches its three child views in an AlbumViewHolder set as the view's tag, so recycled rows skip
 * the findViewById lookups. Items are read by position from the list passed in, so changes to that
 * list appear on the next getView.
 */
package com.evreza.Source;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evreza.hitikiosk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Held by reference, so rows reflect later additions made by the caller to the same list.
	 */
	ArrayList<HashMap<String, Object>> mItemList;
	Context mContext;

	public AlbumAdapter (Context context, ArrayList<HashMap<String, Object>> itemList) {
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mItemList = itemList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_album, parent, false);
			viewHolder = new AlbumViewHolder();
			viewHolder.m_imgView = (ImageView)convertView.findViewById(R.id.myimageView);
			viewHolder.m_txtAlbumName = (TextView)convertView.findViewById(R.id.txtAlbumName);
			viewHolder.m_txtPhotoCount = (TextView)convertView.findViewById(R.id.m_TextView);
			
			convertView.setTag(viewHolder);
		}else{
            viewHolder = (AlbumViewHolder)convertView.getTag();
        }
		
		// Each map needs non-null "ItemName" and "ItemPhotoCount" values, because toString is
		// called on both.
		Map<String, Object> item = mItemList.get(position);
		viewHolder.m_imgView.setImageBitmap((Bitmap) item.get("ItemImage"));
		viewHolder.m_txtAlbumName.setText(item.get("ItemName").toString());
		viewHolder.m_txtPhotoCount.setText(item.get("ItemPhotoCount").toString());
		
		return convertView;
	}
}
