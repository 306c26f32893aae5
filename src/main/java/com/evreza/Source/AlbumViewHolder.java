/*
 * Groups one album row's image and two text views so recycled rows reuse them.
 */
package com.evreza.Source;

import android.widget.ImageView;
import android.widget.TextView;

import com.evreza.ui.cacheadapter.viewholder.BaseViewHolder;

public class AlbumViewHolder extends BaseViewHolder {
	public ImageView m_imgView;
	public TextView m_txtAlbumName;
	public TextView m_txtPhotoCount;
}
