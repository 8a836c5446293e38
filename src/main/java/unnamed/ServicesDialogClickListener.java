/*
 * Click handler whose target type depends on action: 0 dismisses the AlertDialog held by a
 * ServicesListActivity, 1 runs a Kotlin Function0 callback, and anything else throws.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.talratix.vpn.fast.unblock.vpnservs.ServicesListActivity;

import kotlin.jvm.functions.Function0;

public final class ServicesDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            ((Function0<?>) this.target).invoke();
            return;
        }
        AlertDialog dialog = ((ServicesListActivity) this.target).dialog;
        // The dialog field may be null, and then the click has no effect.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ServicesDialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
