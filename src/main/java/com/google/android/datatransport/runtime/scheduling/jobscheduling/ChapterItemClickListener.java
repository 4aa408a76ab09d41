package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rd.mhzm.gem.TextActivity;

/**
 * Item click of TextActivity's chapter list: marks the chapter, closes the drawer and opens the
 * chapter (the list position is the chapter index).
 */
public final class ChapterItemClickListener implements OnItemClickListener {
    public final TextActivity target;

    public ChapterItemClickListener(TextActivity target) {
        this.target = target;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        target.refreshChapterList(position);
        target.drawerLayout.closeDrawer(GravityCompat.START);
        target.readController.jumpToChapter(position);
    }
}
