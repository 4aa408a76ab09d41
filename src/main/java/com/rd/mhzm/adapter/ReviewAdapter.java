/*
 * Shows a short preview of at most five ReviewInfo items, reusing row views through a
 * ButterKnife-bound ViewHolder. setReviewInfo replaces the list and refreshes. getView fills in
 * the names and the colon-prefixed content, and gives the last shown row extra right padding. A
 * tap on either user name goes to the OnReviewListener with that user's id and displayed name.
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

import com.rd.mhzm.R;
import com.rd.mhzm.model.ReviewInfo;
import com.rd.mhzm.utils.OtherUtils;

import java.util.ArrayList;

/**
 * 评论适配器
 */

public class ReviewAdapter extends BaseAdapter
{
    /**
     * Caps getCount: with 8 reviews only positions 0 to 4 are requested, and the rest stay in the
     * list unshown.
     */
    private final int REVIEW_DISPLAY_LIMIT = 5;
    /**
     * Kept as passed in, not copied. It must not be null, because getCount reads its size.
     */
    private ArrayList<ReviewInfo> mArrReviewInfo = new ArrayList<>();
    private Context mContext;
    private OnReviewListener mOnReviewListener;


    public ReviewAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * 设置评论
     */
    public void setReviewInfo(ArrayList<ReviewInfo> arrReviewInfo)
    {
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
        return mArrReviewInfo.size() < REVIEW_DISPLAY_LIMIT ?  mArrReviewInfo.size() : REVIEW_DISPLAY_LIMIT;
    }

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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_review, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on each bind so a recycled holder reports this row's users.
        viewHolder.reviewUid = info.getReviewUserId();
        viewHolder.beReviewUid = info.getBeReviewUserId();

        if(info.getBeReviewUserName() == null || info.getBeReviewUserName().isEmpty() || info.getBeReviewUserName().equals(""))
        {
            viewHolder.tvReview.setVisibility(View.GONE);
            viewHolder.tvBeReviewUserName.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tvReview.setVisibility(View.VISIBLE);
            viewHolder.tvBeReviewUserName.setVisibility(View.VISIBLE);
            viewHolder.tvBeReviewUserName.setText(info.getBeReviewUserName());
        }
        viewHolder.tvReviewUserName.setText(info.getReviewUserName());
        // The last row is judged against the capped count, so with 8 reviews row 4 gets 55 dp of
        // right padding converted by OtherUtils.dpToPx. Every other row resets the padding to 0,
        // because recycled views keep their old padding.
        if(position == getCount() - 1){ //当为最后一个的时候，增加右边距
            viewHolder.tvReviewContent.setPadding(0,0,OtherUtils.dpToPx(55),0);
        }
        else
        {
            viewHolder.tvReviewContent.setPadding(0,0,0,0);
        }

        // The colon is added without a leading space here, unlike in the full-list adapter.
        viewHolder.tvReviewContent.setText(":"+info.getReviewContent());

        return convertView;
    }

    class ViewHolder
    {
        @BindView(R.id.tvReviewUserName)
        TextView tvReviewUserName;
        @BindView(R.id.tvReview)
        TextView tvReview;
        @BindView(R.id.tvBeReviewUserName)
        TextView tvBeReviewUserName;
        @BindView(R.id.tvReviewContent)
        TextView tvReviewContent;

        private String reviewUid;
        private String beReviewUid;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

        /**
         * The listener is called without a null check, so setOnReviewListener must run before any
         * row can be tapped.
         */
        @OnClick({R.id.tvReviewUserName})
        public void reviewUser(View view)
        {
            mOnReviewListener.onReviewId(reviewUid, tvReviewUserName.getText().toString());
        }

        @OnClick(R.id.tvBeReviewUserName)
        public void reviewBeReviewUser(View view)
        {
            mOnReviewListener.onReviewId(beReviewUid, tvBeReviewUserName.getText().toString());
        }
    }

    public interface OnReviewListener
    {
        void onReviewId(String uid, String beUid);
    }
}
