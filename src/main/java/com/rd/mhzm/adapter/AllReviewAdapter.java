/*
 * Shows the full list of ReviewInfo items in an adapter-backed list, reusing row views through a
 * ButterKnife-bound ViewHolder. setReviewInfo swaps in a new list and refreshes. getView writes
 * each entry's names, content, avatar and time into its row, and stores the two user ids on the
 * holder so later clicks can report them. A click on a row, its user name or its replied-to user
 * name goes to the OnReviewListener when one is set.
 */
package com.rd.mhzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.R;
import com.rd.mhzm.model.ReviewInfo;
import com.rd.mhzm.ui.ReviewTextView;

import java.util.ArrayList;

/**
 * 所有评论的适配器
 */

public class AllReviewAdapter extends BaseAdapter
{
    /**
     * Starts empty, so getCount is 0 before setReviewInfo runs.
     */
    private ArrayList<ReviewInfo> mArrReviewInfo = new ArrayList<>();
    private Context mContext;

    private OnReviewListener mOnReviewListener;

    public AllReviewAdapter(Context context)
    {
        this.mContext = context;
    }

    /**
     * 设置评论
     */
    public void setReviewInfo(ArrayList<ReviewInfo> arrReviewInfo)
    {
        // The list is kept as passed in, not copied, and getReviewInfo returns that same object.
        // It must not be null, because getCount calls size() on it.
        this.mArrReviewInfo = arrReviewInfo;
        notifyDataSetChanged();
    }

    /**
     * 获取评论
     */
    public ArrayList<ReviewInfo> getReviewInfo()
    {
        return mArrReviewInfo;
    }

    public void setOnReviewListener(OnReviewListener listener)
    {
        this.mOnReviewListener = listener;
    }

    @Override
    public int getCount()
    {
        return mArrReviewInfo.size();
    }

    /**
     * Rows read mArrReviewInfo directly, so getItem returns null and getItemId returns 0 for every
     * position.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        ReviewInfo info = mArrReviewInfo.get(position);
        if(convertView == null)
        {
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_review, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The ids are set on every bind because a recycled holder still carries the previous row's
        // values.
        viewHolder.reviewUid = info.getReviewUserId();
        viewHolder.beReviewUid = info.getBeReviewUserId();

        // With no replied-to user, the reply label and name are hidden and the content is shown as
        // is. Otherwise the content gets a " : " prefix, and setFrontText receives the label text
        // joined with the replied-to name.
        if(info.getBeReviewUserName() == null || info.getBeReviewUserName().isEmpty() || info.getBeReviewUserName().equals(""))
        {
            viewHolder.tvReview.setVisibility(View.GONE);
            viewHolder.tvBeReviewUserName.setVisibility(View.GONE);
            viewHolder.tvReviewContent.setText(info.getReviewContent());
        }
        else
        {
            viewHolder.tvReview.setVisibility(View.VISIBLE);
            viewHolder.tvBeReviewUserName.setVisibility(View.VISIBLE);
            viewHolder.tvBeReviewUserName.setText(info.getBeReviewUserName());
            viewHolder.tvReviewContent.setText(" : "+info.getReviewContent());
            viewHolder.tvReviewContent.setFrontText(viewHolder.tvReview.getText().toString()+viewHolder.tvBeReviewUserName.getText().toString());
        }
        viewHolder.tvReviewUserName.setText(info.getReviewUserName());

        // A missing avatar URL falls back to the bundled default image; otherwise the Fresco view
        // loads the URI.
        if(info.getReviewUserAvatar() == null || info.getReviewUserAvatar().isEmpty() || info.getReviewUserAvatar().equals(""))
        {
            viewHolder.ivReviewAvatar.setImageResource(R.drawable.bmp_default_avatar);
        }
        else
        {
            viewHolder.ivReviewAvatar.setImageURI(info.getReviewUserAvatar());
        }

        viewHolder.tvReviewTime.setText(info.getReviewTime());
        return convertView;
    }

    /**
     * Holds the bound row views plus the ids of the reviewing user and the replied-to user for the
     * row currently shown. A tap on the whole row reports the reviewer, the same as a tap on the
     * user name.
     */
    class ViewHolder
    {
        @BindView(R.id.civReviewAvatar)
        SimpleDraweeView ivReviewAvatar;
        @BindView(R.id.tvReviewUserName)
        TextView tvReviewUserName;
        @BindView(R.id.tvReview)
        TextView tvReview;
        @BindView(R.id.tvBeReviewUserName)
        TextView tvBeReviewUserName;
        @BindView(R.id.tvReviewContent)
        ReviewTextView tvReviewContent;
        @BindView(R.id.tvReviewTime)
        TextView tvReviewTime;

        private String reviewUid;
        private String beReviewUid;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mOnReviewListener != null)
                        mOnReviewListener.onReviewId(reviewUid, tvReviewUserName.getText().toString());
                }
            });
        }

        @OnClick(R.id.civReviewAvatar)
        public void goPersonalCenter(View view){

        }

        @OnClick(R.id.tvReviewUserName)
        public void reviewUser(View view)
        {
            if (mOnReviewListener != null)
                mOnReviewListener.onReviewId(reviewUid, tvReviewUserName.getText().toString());
        }

        @OnClick(R.id.tvBeReviewUserName)
        public void reviewBeReviewUser(View view)
        {
            if (mOnReviewListener != null)
                mOnReviewListener.onReviewId(beReviewUid, tvBeReviewUserName.getText().toString());
        }
    }


    /**
     * Receives a user id and, as the second argument, the name text shown for that user in the
     * row.
     */
    public interface OnReviewListener
    {
        void onReviewId(String uid, String beUid);
    }
}
