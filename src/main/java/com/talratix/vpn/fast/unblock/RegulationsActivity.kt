/*
 * Shows a title and HTML-formatted content passed as intent extras, with a back image that
 * finishes the activity. Views are looked up through findCachedView, which memoizes findViewById
 * results.
 */
package com.talratix.vpn.fast.unblock

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class RegulationsActivity : AppCompatActivity() {
    private var viewCache: HashMap<Int, View>? = null
    private var title: String? = null
    private var content: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regulations)
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        findCachedView(R.id.titleText).also {
            (it as TextView).text = title
        }
        findCachedView(R.id.contentText).also {
            (it as TextView).text = Html.fromHtml(content)
        }
        findCachedView(R.id.returnImg).also {
            (it as ImageView).setOnClickListener { e ->
                finish()
            }
        }
    }
    /**
     * The map is created on first use and stores only non-null views, so an id missing from the
     * layout is looked up again on every call. The casts at the call sites then throw, because
     * they are not safe casts.
     */
    fun findCachedView(id: Int): View? = run {
        val it = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        val cache = it[id]
        if (cache != null) {
            cache
        } else {
            val view: View? = findViewById(id)
            if (view != null) it[id] = view
            view
        }
    }
}
