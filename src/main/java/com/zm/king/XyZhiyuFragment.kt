/*
 * A routed page that inflates its own layout and wires the back arrow to Navigator.back.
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

/**
 * BaseFragment.route finds this class by this path, which is also the last entry of the built-in
 * tab config.
 */
@Route(path = "/module_flavor/zhiyu")
class XyZhiyuFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.xy_fragment_zhiyu, container, false)
    }

    /**
     * This runs on the first resume, after onCreateView, so view is set. The safe calls skip the
     * wiring if the layout has no iv_back.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        view?.findViewById<AppCompatImageView>(magicx.ad.R.id.iv_back)?.setOnClickListener {
            navHelper.goBack()
        }
    }

}
