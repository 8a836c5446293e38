/*
 * Click handler for the buttons of an UpgradeFragment dialog. Action 0 just dismisses the dialog,
 * action 1 opens the app market page and then dismisses it, and other codes throw.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talratix.vpn.fast.unblock.fragments.UpgradeFragment;
import com.talratix.vpn.fast.unblock.untils.CommonUtilsKt;

public final class UpgradeClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            FragmentActivity activity = ((UpgradeFragment) this.target).getActivity();
            // Unlike a missing dialog, a fragment with no activity is not tolerated here: it fails
            // with a NullPointerException before the market is opened.
            if (activity == null) {
                throw new NullPointerException();
            }
            CommonUtilsKt.jumpToMarket(activity);
            Dialog dialog = ((UpgradeFragment) this.target).getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        Dialog dialog = ((UpgradeFragment) this.target).getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public UpgradeClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
