/*
 * Builds the pages for a fragment pager from a type flag. Type 0 creates three GalleryItemFragment
 * pages made with 0, 1 and 2. Type 1 or 2 creates a single page with that argument, and any other
 * value leaves the pager empty. Every page gets the same AlbumGalleryView listener. setFragmentId
 * later routes a selection id to the page for its type, whichever layout was built.
 */
package com.lannovo.album.uisdk.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lannovo.album.uisdk.ui.fragment.GalleryItemFragment
import listener.AlbumGalleryView

class AlbumPagerAdapter(fm: FragmentManager, type: Int, listener: AlbumGalleryView) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Filled once in init and never changed afterwards, so getCount and getItem reflect the type
     * chosen at construction.
     */
    private val fragments: MutableList<GalleryItemFragment> = mutableListOf()

    init {
        when (type) {
            0 -> {
                val mediaFragment =
                    GalleryItemFragment.newInstance(0)
                val imageFragment =
                    GalleryItemFragment.newInstance(1)
                val videoFragment =
                    GalleryItemFragment.newInstance(2)
                mediaFragment.setListener(listener)
                imageFragment.setListener(listener)
                videoFragment.setListener(listener)
                fragments.add(mediaFragment)
                fragments.add(imageFragment)
                fragments.add(videoFragment)
            }
            1 -> {
                val imageFragment =
                    GalleryItemFragment.newInstance(1)
                imageFragment.setListener(listener)
                fragments.add(imageFragment)
            }
            2 -> {
                val videoFragment =
                    GalleryItemFragment.newInstance(2)
                videoFragment.setListener(listener)

                fragments.add(videoFragment)
            }
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun setFragmentId(type: Int, id: String) {
        when (type) {
            1 -> {
                // A count above one means the three-page layout, where type 1 sits at index 1 and
                // type 2 at index 2; in a single-page layout the only page is index 0. For
                // example, an adapter built with type 1 handles setFragmentId(1, id) on
                // fragments[0].
                fragments[if (count > 1) 1 else 0].selectItem(id)
            }
            2 -> {
                fragments[if (count > 1) 2 else 0].selectItem(id)
            }
            0 -> {
                // Type 0 always goes to the first page; any other type value is ignored.
                fragments[0].selectItem(id)
            }
        }
    }
}
