// Stand-in for the views the Kotlin Android Extensions plugin generated for layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.widget.LoadingProgressbar
import com.talratix.vpn.fast.unblock.widget.MyProgressBar

/**
 * Each of these extensions calls findViewById on every read and keeps no reference, so it sees the
 * activity's current content view; the view type comes from the declared property type.
 */
val Activity.settingImg: ImageView get() = findViewById(R.id.settingImg)
val Activity.countryFlagImg: ImageView get() = findViewById(R.id.countryFlagImg)
val Activity.countryNameText: TextView get() = findViewById(R.id.countryNameText)
val Activity.myProgressBar: MyProgressBar get() = findViewById(R.id.myProgressBar)
val Activity.connectStateImg: ImageView get() = findViewById(R.id.connectStateImg)
val Activity.hintTextView: TextView get() = findViewById(R.id.hintTextView)
val Activity.disconnectBar: LoadingProgressbar get() = findViewById(R.id.disconnectBar)
val Activity.versionText: TextView get() = findViewById(R.id.versionText)
val Activity.rateUsBtn: View get() = findViewById(R.id.rateUsBtn)
/**
 * This updateBtn is a view in activity_main, separate from the upgrade dialog's upgradeUpdateBtn.
 */
val Activity.updateBtn: View get() = findViewById(R.id.updateBtn)
val Activity.termsBtn: View get() = findViewById(R.id.termsBtn)
val Activity.privacyBtn: View get() = findViewById(R.id.privacyBtn)
val Activity.firstHint: TextView get() = findViewById(R.id.firstHint)
/**
 * Typed as a ViewGroup because the home banner's AdView is added among its children, where
 * BannerAdTest looks for it.
 */
val Activity.adViewF: ViewGroup get() = findViewById(R.id.adViewF)
