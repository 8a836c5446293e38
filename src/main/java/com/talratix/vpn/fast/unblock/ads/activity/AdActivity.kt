/*
 * Shows one ad on a full screen. The static adObject is read in onCreate, so it must be set before
 * the activity starts. onCreate passes that ad to a new AdViewFragment inside native_ad_frame, and
 * back presses are ignored.
 */
package com.talratix.vpn.fast.unblock.ads.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.ads.show.AdDisplay

import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.ads.views.AdViewFragment

class AdActivity : AppCompatActivity() {
    companion object{
        /**
         * This lives in the companion object, so it outlives each activity instance and is never
         * cleared here.
         */
        var adObject :AdDisplay?=null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_native)
        //通过FragmentManager中的beginTransaction方法开启FragmentTransaction事务
        supportFragmentManager.beginTransaction().add(R.id.native_ad_frame,AdViewFragment().apply {
            adSource = adObject
        }).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        //屏蔽返回键
    }
}
