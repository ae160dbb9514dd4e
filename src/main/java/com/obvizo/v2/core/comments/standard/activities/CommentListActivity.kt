/*
 * Lists an item's comments under its title in a scrolling column. The comments' JSON is fetched on
 * a background thread, because Android refuses network calls on the main thread. The rows are then
 * added back on the UI thread.
 */
package com.obvizo.v2.core.comments.standard.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.obvizo.v2.data.Settings
import java.net.URL

/**
 * The comments of an item: its title, then each comment read from commentsUrl, a JSON array of
 * {"author", "content"}.
 */
class CommentListActivity : Activity() {

    private lateinit var mCommentsView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title goes in first, so comment rows are appended below it.
        mCommentsView = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        mCommentsView.addView(TextView(this).apply { text = intent.getStringExtra(EXTRA_TITLE) })
        setContentView(ScrollView(this).apply { addView(mCommentsView) })
        val commentsUrl = intent.getStringExtra(EXTRA_COMMENTS_URL)
        Thread {
            // Any failure gives null and adds no rows. This covers a null or malformed url, a
            // network error and invalid JSON.
            val comments = runCatching { ObjectMapper().readTree(URL(commentsUrl)) }.getOrNull()
            // Views may only be changed on the UI thread.
            runOnUiThread {
                // Each element of the JSON array is one comment, shown as author: content.
                comments?.forEach {
                    mCommentsView.addView(TextView(this).apply {
                        text = Settings.getString(it, "author", "") + ": " + Settings.getString(it, "content", "")
                    })
                }
            }
        }.start()
    }

    companion object {
        const val EXTRA_SECTION_ID = "sectionId"
        const val EXTRA_COMMENTS_URL = "commentsUrl"
        const val EXTRA_COMMENTS_POST_URL = "commentsPostUrl"
        const val EXTRA_ID = "id"
        const val EXTRA_TITLE = "title"

        /**
         * Both urls may be null; they are passed on as null extras.
         */
        fun startActivity(context: Context, sectionId: String, commentsUrl: String?, commentsPostUrl: String?, id: String, title: String) {
            context.startActivity(Intent(context, CommentListActivity::class.java)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_COMMENTS_URL, commentsUrl)
                .putExtra(EXTRA_COMMENTS_POST_URL, commentsPostUrl)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_TITLE, title))
        }
    }
}
