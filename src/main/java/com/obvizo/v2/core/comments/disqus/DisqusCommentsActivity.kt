/*
 * Shows a Disqus comment thread in a web view built in code. startActivity packs the thread's data
 * into intent extras, and onCreate reads them back. It builds a small page that sets the Disqus
 * config and loads the site's embed script. The url extra serves as both the page's base url and
 * the thread's page url.
 */
package com.obvizo.v2.core.comments.disqus

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

/** A web view that shows the Disqus thread of an item. */
class DisqusCommentsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val webView = WebView(this)
        // JavaScript is on because the thread is drawn entirely by the embed script.
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        // The article url is used as the base url of the generated page.
        webView.loadDataWithBaseURL(intent.getStringExtra(EXTRA_URL), threadHtml(), "text/html", "UTF-8", null)
    }

    private fun threadHtml(): String {
        // Wraps an extra as a single-quoted JavaScript string. Backslashes are doubled first, so
        // the backslashes added before quotes stay single. Example: l'été becomes 'l\'été', and a
        // missing extra becomes ''.
        fun js(key: String) = "'" + (intent.getStringExtra(key) ?: "").replace("\\", "\\\\").replace("'", "\\'") + "'"
        return "<html><body><div id=\"disqus_thread\"></div><script>" +
                "var disqus_config = function () { this.page.url = ${js(EXTRA_URL)}; " +
                "this.page.identifier = ${js(EXTRA_IDENTIFIER)}; this.page.title = ${js(EXTRA_TITLE)}; };" +
                "var s = document.createElement('script'); s.src = 'https://' + ${js(EXTRA_SHORTNAME)} + '.disqus.com/embed.js';" +
                "document.body.appendChild(s);</script></body></html>"
    }

    companion object {
        const val EXTRA_SECTION_ID = "sectionId"
        const val EXTRA_SHORTNAME = "shortname"
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_IDENTIFIER = "identifier"

        fun startActivity(context: Context, sectionId: String, shortname: String, url: String?, title: String, identifier: String?) {
            context.startActivity(Intent(context, DisqusCommentsActivity::class.java)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_SHORTNAME, shortname)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_IDENTIFIER, identifier))
        }
    }
}
