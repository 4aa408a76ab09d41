/*
 * Keeps the index counter and caption of PicDisplayActivity in step with the selected gallery
 * page, using that activity's webPictureInfos list as the data source.
 */
package com.rd.mhzm;

import android.view.View;
import android.widget.AdapterView;

import com.rd.mhzm.model.WebPictureInfo;

public final class PageSelectedListener implements AdapterView.OnItemSelectedListener {

    public final PicDisplayActivity activity;

    public PageSelectedListener(PicDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        PicDisplayActivity mViewHolder = activity;
        WebPictureInfo curPictureInfo;

        // 最後のアイテムに移動したときは、指示表示を非表示にする
        if (position == mViewHolder.webPictureInfos.size()) {
            mViewHolder.pictureIndexView.setVisibility(View.INVISIBLE);
            mViewHolder.pictureDescriptionView.setVisibility(View.INVISIBLE);
            return;
        }
        // それ以外の場合

        mViewHolder.pictureIndexView.setVisibility(View.VISIBLE);
        mViewHolder.pictureDescriptionView.setVisibility(View.VISIBLE);

        // 表示対象の外部画像情報を取得
        curPictureInfo = mViewHolder.webPictureInfos.get(position);
        // 指示表示を更新
        mViewHolder.pictureIndexView.setText(position + 1 + "/" + mViewHolder.webPictureInfos.size());
        mViewHolder.pictureDescriptionView.setText(curPictureInfo.getTitle());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
