// Stand-in for the views the Kotlin Android Extensions plugin generated for layout activity_boot_page.
package kotlinx.android.synthetic.main.activity_boot_page

import android.app.Activity
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.widget.ProgressBarWithIcon

/**
 * Looked up on every access with nothing cached, so it is only usable after activity_boot_page is
 * set as content.
 */
val Activity.progressBarWithIcon: ProgressBarWithIcon get() = findViewById(R.id.progressBarWithIcon)

