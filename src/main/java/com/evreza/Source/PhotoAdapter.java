package com.evreza.Source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.evreza.hitikiosk.GalleryActivity;
import com.evreza.hitikiosk.R;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PhotoAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    Context mContext;

    List<String> m_bpList;

    public PhotoAdapter(Context context, List<String> bpList) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //檢視其佈局
        m_bpList = bpList;
        mContext = context;
    }

    @Override
    public int getCount() { //回傳ListView長度
        return m_bpList.size();
    }

    @Override
    public Object getItem(int position) { //回傳物件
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
            convertView = mInflater.inflate(R.layout.item_grid_test, null);

            holder = new PhotoViewHolder();
            holder.m_imgView = (ImageView) convertView.findViewById(com.facebook.R.id.image);

            convertView.setTag(holder);
        }
        else
        {
            holder = (PhotoViewHolder)convertView.getTag();
        }

        Bitmap bitmap = null;
        if(m_bpList.get(position).contains("static.xx.fbcdn.net")) {
            bitmap = BitmapFactory.decodeStream(mContext.getResources().openRawResource(R.drawable.default_folder));
        } else {
            try {
                FutureTarget<Bitmap> target_image;
                target_image = Glide.with(mContext).load(m_bpList.get(position)).asBitmap().centerCrop().into(96, 96);
                bitmap = target_image.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch(IllegalArgumentException e) {
                bitmap = BitmapFactory.decodeStream(mContext.getResources().openRawResource(R.drawable.default_folder));
            }
        }
        holder.m_imgView.setImageBitmap(bitmap);

        Log.e("getView", "" + position);
        return convertView;
    }

    void PenddingReflash(GalleryActivity.ImageViewHolder holder) {

    }
}
