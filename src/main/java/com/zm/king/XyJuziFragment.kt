/*
 * Shows a screen whose content comes wholly from its layout, reached by its ARouter path; its only
 * behaviour is returning to the previous screen through navHelper.
 */
package com.zm.king

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ys.peaswalk.R
import com.zm.base.BaseFragment

@Route(path = "/module_flavor/juzi")
class XyJuziFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xy_fragment_juzi, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Attached on first visibility; if the layout has no such icon, nothing is set.
        view?.findViewById<AppCompatImageView>(magicx.ad.R.id.iv_back)?.setOnClickListener {
            navHelper.goBack()
        }
    }

}
