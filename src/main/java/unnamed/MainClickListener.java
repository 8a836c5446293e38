/*
 * One View.OnClickListener serves several main-screen controls: action chooses the behavior and
 * target holds the MainActivity to act on. Tap 0 toggles the VPN connection, 1 opens the side
 * drawer, 2 opens the market page, and 3 checks for an upgrade when the network is up. Taps 4 and
 * 5 show the terms of use or privacy policy text, and 6 passes the server list to
 * ServicesListActivity. Any other action code throws a NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.main.UpgradeCheckCallback;
import app.notice.PopupManager;
import app.services.ServiceLocation;
import app.vpn.core.AppContainer;
import tunnel.service.ConnectionState;

import com.talratix.vpn.fast.unblock.R;
import com.talratix.vpn.fast.unblock.main.MainActivity;
import com.talratix.vpn.fast.unblock.main.MainPresenter;
import com.talratix.vpn.fast.unblock.untils.CommonUtilsKt;
import com.talratix.vpn.fast.unblock.vpnservs.ServicesListActivity;

import java.util.List;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // Acts only while the initialized flag is set and clears it at once, so further
                // taps are ignored until the flag is set again.
                if (activity.isInitialized()) {
                    activity.setInitialized(false);
                    TextView firstHint = activity.findViewById(R.id.firstHint);
                    firstHint.setVisibility(View.GONE);
                    // branch on the current connection state
                    ConnectionState state = activity.getConnectState();
                    // Idle, Stopped and Failed start a connection, Connected disconnects, and
                    // all others consume the tap doing nothing.
                    if (state != ConnectionState.Idle) {
                        if (state == ConnectionState.Connected) {
                            activity.startDisconnect();
                            return;
                        }
                        if (state != ConnectionState.Stopped && state != ConnectionState.Failed) {
                            return;
                        }
                    }
                    activity.setProgressCancelled(false);
                    // Stops the running service first when the current state allows stopping,
                    // before a new connection is prepared.
                    if (activity.getConnectState().getCanStop()) {
                        AppContainer.INSTANCE.stopService();
                    }
                    // Request code 1 matches the one passed in the direct call below, so
                    // onActivityResult handles both the consent path and the already-approved path
                    // the same way.
                    Intent intent = VpnService.prepare(activity);
                    if (intent != null) {
                        activity.startActivityForResult(intent, 1);
                    } else {
                        // Consent is already granted, so the result is delivered directly as OK.
                        activity.onActivityResult(1, Activity.RESULT_OK, null);
                    }
                }
                return;
            }
            case 1:
                ((DrawerLayout) ((MainActivity) target).findViewById(R.id.mainDrawer)).openDrawer(Gravity.LEFT);
                return;
            case 2:
                CommonUtilsKt.jumpToMarket((MainActivity) target);
                return;
            case 3: {
                MainPresenter presenter = ((MainActivity) target).getPresenter();
                // Without a network connection only a short toast is shown. Otherwise a loading
                // indicator appears and the upgrade check result goes to an UpgradeCheckCallback
                // holding the presenter.
                if (!CommonUtilsKt.checkNetWork(presenter.view.getContext())) {
                    Toast.makeText(presenter.view.getContext(), R.string.bvpn_no_net, Toast.LENGTH_SHORT).show();
                } else {
                    presenter.view.showLoading();
                    PopupManager manager = PopupManager.instance;
                    manager.fetchUpgrade(new UpgradeCheckCallback(presenter));
                }
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) target;
                String title = activity.getResources().getString(R.string.bvpn_terms_use);
                String content = activity.getResources().getString(R.string.bvpn_terms_use_info);
                activity.openRegulations(title, content);
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) target;
                String title = activity.getResources().getString(R.string.bvpn_privacy_policy);
                String content = activity.getResources().getString(R.string.bvpn_privacy_policy_info);
                activity.openRegulations(title, content);
                return;
            }
            case 6: {
                MainActivity activity = (MainActivity) target;
                List<ServiceLocation> servers = activity.getServerList();
                boolean wasShown = activity.getWasShown();
                // The server list is handed over through a static field rather than the Intent.
                // The loaded flag is set from wasShown only while it is still false, so once true
                // it stays true here.
                ServicesListActivity.services = servers;
                if (!ServicesListActivity.Companion.getLoaded()) {
                    ServicesListActivity.Companion.setLoaded(wasShown);
                }
                // Request code 777 identifies the server picker's result in the activity.
                activity.startActivityForResult(new Intent(activity, ServicesListActivity.class), 777);
                return;
            }
            default:
                throw null;
        }
    }

    /**
     * action selects a branch in onClick, and target must be a MainActivity for every defined
     * action, since each branch casts it.
     */
    public MainClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
