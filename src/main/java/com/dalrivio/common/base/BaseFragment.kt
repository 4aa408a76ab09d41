/*
 * Gives fragments a fixed setup order. onCreate calls parseArguments only when arguments exist and
 * then initData. onCreateView takes the view from createView or inflates getLayoutId and stores it
 * in rootView, then onViewCreated calls initView. isPaused follows onPause and onResume, and
 * onDestroy clears Glide's memory cache.
 */
package com.dalrivio.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun parseArguments(){

    }

    open fun initData() {

    }

    open fun createView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    fun showToastMessage(msg: String?) {
        // Does nothing when the fragment has no context or msg is null.
        val context = context
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(id: Int) {
        showToastMessage(getString(id))
    }

    var rootView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null){
            parseArguments()
        }
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-null view from createView replaces inflating getLayoutId, and inflation attaches
        // nothing to the container.
        rootView = createView(inflater, container)
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }

        return rootView
    }

    /**
     * True between onPause and the next onResume; it starts false.
     */
    var isPaused = false

    override fun onDestroy() {
        super.onDestroy()
        Glide.get(requireContext()).clearMemory()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView always leaves rootView non-null, so initView runs each time the view is
        // created, including when it is rebuilt.
        if (rootView != null) {
            initView()
        }
    }
}
