/*
 * Feeds a fixed list of TaskFragment pages to ViewPager2 through FragmentStateAdapter. The list's
 * size and order define the pages, and createFragment returns the prebuilt instance at each
 * position.
 */
package com.daltetra.demo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.daltetra.demo.ui.fragment.TaskFragment

class TaskFragmentStateAdapter(fm: FragmentManager,
                               private val fragmentList: List<TaskFragment>,
                               lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
