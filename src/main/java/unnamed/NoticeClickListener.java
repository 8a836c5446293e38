/*
 * Click handler for a NoticeFragment. Action 0 opens the notice URL in a browser when the fragment
 * has an activity, action 1 dismisses the fragment's dialog if one exists, and other codes throw a
 * NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talratix.vpn.fast.unblock.fragments.NoticeFragment;
import com.talratix.vpn.fast.unblock.untils.CommonUtilsKt;

public final class NoticeClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            FragmentActivity activity = ((NoticeFragment) this.target).getActivity();
            // getActivity is null once the fragment is detached, and then the tap does nothing.
            if (activity != null) {
                CommonUtilsKt.jumpToBrowser(activity, ((NoticeFragment) this.target).noticeInfo.getUrl());
            }
        } else if (action == 1) {
            Dialog dialog = ((NoticeFragment) this.target).getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            throw null;
        }
    }

    public NoticeClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
