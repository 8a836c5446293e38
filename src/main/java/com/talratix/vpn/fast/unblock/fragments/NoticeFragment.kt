/*
 * Fills the notice dialog from the popup item's title and content. Its buttons get a
 * NoticeClickListener holding this fragment, with 0 for the link button and 1 for close.
 */
package com.talratix.vpn.fast.unblock.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.data.NoticeInfo
import unnamed.NoticeClickListener

class NoticeFragment : BaseDialogFragment() {
    // Read from Java by NoticeClickListener. An item that is not a NoticeInfo shows an empty notice.
    @JvmField
    var noticeInfo: NoticeInfo = NoticeInfo()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set here in onCreateView, so until the view is built the field holds the default
        // NoticeInfo.
        noticeInfo = popInfo as? NoticeInfo ?: NoticeInfo()
        val view = inflater.inflate(R.layout.fragment_notice, container, false)
        view.findViewById<TextView>(R.id.noticeTitle).text = noticeInfo.title
        view.findViewById<TextView>(R.id.noticeContent).text = noticeInfo.content
        val linkBtn = view.findViewById<View>(R.id.noticeLinkBtn)
        // With no URL the link button is hidden and gets no listener, which leaves only close.
        if (noticeInfo.url.isEmpty()) linkBtn.visibility = View.GONE
        else linkBtn.setOnClickListener(NoticeClickListener(0, this))
        view.findViewById<View>(R.id.noticeCloseBtn).setOnClickListener(NoticeClickListener(1, this))
        return view
    }
}
