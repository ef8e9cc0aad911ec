/*
 * Base for routed pages. route() builds a page from an ARouter path and passes params to it as
 * arguments. Navigator stacks such pages in the current page's container. In onCreate each page
 * gets its @Autowired fields filled from those arguments, and on its first resume it runs the
 * onFragmentFirstVisible hook once.
 */
package com.zm.base

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.base.util.ToastUtils

open class BaseFragment : Fragment(), FragmentManager.OnBackStackChangedListener {

    companion object {
        /** The page of a route, its arguments set from params. */
        fun route(path: String, params: Map<String, Any?> = emptyMap()): Fragment {
            // bundleOf throws IllegalArgumentException for any param value whose type a Bundle
            // cannot hold.
            val postcard = ARouter.getInstance().build(path).with(bundleOf(*params.toList().toTypedArray()))
            // Fills in the postcard's destination class from the route groups registered with
            // ARouter, such as those ModuleInitializer adds.
            LogisticsCenter.completion(postcard)
            // The page class needs a no-argument constructor. The arguments set here are what
            // ARouter.inject reads later in onCreate.
            return (postcard.destination.newInstance() as Fragment).apply { arguments = postcard.extras }
        }
    }

    /** Opens routed pages over this one, on the back stack of the manager that holds it. */
    inner class Navigator {
        fun navigate(path: String, params: Map<String, Any?> = emptyMap()) {
            // A fragment's id is the id of the container it was put in, so the new page goes into
            // the same container. The hidden page returns when the back stack entry is popped.
            parentFragmentManager.beginTransaction()
                .hide(this@BaseFragment)
                .add(id, route(path, params))
                .addToBackStack(path)
                .commit()
        }

        fun back() {
            // With nothing left on the back stack, leaving the page means finishing the activity.
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            } else {
                requireActivity().finish()
            }
        }

        fun goBack() = back()
    }

    val navigator = Navigator()
    val navHelper get() = navigator

    /**
     * Set once per instance, so a later resume, such as after the activity pauses, skips the
     * first-visible hook.
     */
    private var visited = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Added to the activity's manager in onAttach and removed in onDetach, so the listener
        // lasts only while the page is attached.
        requireActivity().supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        if (!visited) {
            visited = true
            onFragmentFirstVisible()
        }
    }

    override fun onDetach() {
        requireActivity().supportFragmentManager.removeOnBackStackChangedListener(this)
        super.onDetach()
    }

    open fun onFragmentFirstVisible() {}

    override fun onBackStackChanged() {}

    fun showToast(msg: String?) = msg?.let(ToastUtils::show)
}
