package com.talratix.vpn.fast.unblock.fragments

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import java.io.Serializable

/**
 * The popup dialogs shown by PopupActivity. Each reads its item from the "POP_INFO" argument;
 * closing the dialog finishes PopupActivity, whose onDestroy lets the next popup through.
 */
open class BaseDialogFragment : DialogFragment() {
    protected val popInfo: Serializable?
        get() = arguments?.getSerializable("POP_INFO")

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Skipped when the fragment no longer has an activity.
        activity?.finish()
    }
}
