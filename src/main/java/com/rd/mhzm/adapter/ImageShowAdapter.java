/*
 * Declares an abstract BaseAdapter with a holder for a picture drawee and a video-mark image.
 */
package com.rd.mhzm.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ImageShowAdapter extends BaseAdapter {

    class ViewHolder{
        SimpleDraweeView ivShowImage;
        ImageView ivVideoMark;
    }

    public void release(){
        throw null;
    }
}
