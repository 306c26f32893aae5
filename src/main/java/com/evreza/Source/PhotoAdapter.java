/*
 * Backs a grid with one cell per picture URL. getView inflates a cell once and reuses it through a
 * PhotoViewHolder kept in its tag; URLs on static.xx.fbcdn.net show the bundled folder picture,
 * others load through Glide at 96 by 96. The list is held by reference, so URLs added to it show
 * after notifyDataSetChanged.
 */
package com.evreza.Source;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evreza.hitikiosk.GalleryActivity;
import com.evreza.hitikiosk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    Context mContext;

    List<String> m_PhotoURLList;

    public PhotoAdapter(Context context, List<String> photoURLList) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //檢視其佈局
        m_PhotoURLList = photoURLList;
        mContext = context;
    }

    @Override
    public int getCount() { //回傳ListView長度
        return m_PhotoURLList.size();
    }

    @Override
    public Object getItem(int position) { //回傳物件
        // Returns the position itself, not the URL; callers wanting the URL read the list.
        return position;
    }

    @Override
    public long getItemId(int position) { //回傳索引值
        return position;
    }

    //畫面上每一格的呈現
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PhotoViewHolder holder;
        if(convertView == null)
        {
            // Inflated without a parent, so the item root's layout_ attributes are not applied.
            convertView = mInflater.inflate(R.layout.item_grid_test, null);

            holder = new PhotoViewHolder();
            holder.m_imgView = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        }
        else
        {
            holder = (PhotoViewHolder)convertView.getTag();
        }

        // Same host test as GalleryFragment's task; such URLs are never fetched.
        if(m_PhotoURLList.get(position).contains("static.xx.fbcdn.net")) {
            // A recycled cell may still be loading another photo
            Glide.clear(holder.m_imgView);
            // The folder picture is decoded again each time such a cell is bound.
            try (InputStream in = mContext.getResources().openRawResource(R.drawable.default_folder)) {
                holder.m_imgView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Glide loads off the main thread and sets the cell when done; a failed load shows the folder picture
            Glide.with(mContext).load(m_PhotoURLList.get(position)).asBitmap().centerCrop().override(96, 96)
                    .error(R.drawable.default_folder).into(holder.m_imgView);
        }

        Log.e("getView", "" + position);
        return convertView;
    }

    void PenddingReflash(GalleryActivity.ImageViewHolder holder) {

    }
}
