package com.talratix.vpn.fast.unblock.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talratix.vpn.fast.unblock.R

/**
 * Shown for server code 1201: the service is not available in the user's region.
 */
class BanFragment : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ban, container, false)
        // dismiss runs BaseDialogFragment.onDismiss, which finishes the hosting activity.
        view.findViewById<View>(R.id.banCloseBtn).setOnClickListener { dismiss() }
        return view
    }
}
