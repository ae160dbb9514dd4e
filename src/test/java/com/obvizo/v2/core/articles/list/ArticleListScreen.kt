/*
 * Builds a bare Activity under Robolectric and writes a small single-colour PNG into its cache
 * folder. Parses two articles from JSON and shows them in a full-screen RecyclerView through the
 * grenadine adapter for the "news" section. Then pumps the main looper until the first cell has a
 * thumbnail drawable or ten seconds pass. Callers therefore get laid-out cells, and their own
 * asserts catch a thumbnail that never arrived.
 */
package com.obvizo.v2.core.articles.list

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.obvizo.v2.core.articles.list.adapters.ArticlesListClassicEnrichedGrenadineAdapter
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell
import com.obvizo.v2.core.data.models.content.GBArticle
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The host's part: an Activity showing the news section's list of two articles. */
object ArticleListScreen {

    /**
     * Returns the Activity, so callers can inspect the intents it starts, together with the list,
     * so they can reach its cells.
     */
    fun open(): Pair<Activity, RecyclerView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val thumbnail = File(activity.cacheDir, "thumbnail.png")
        // Writes a 96 by 72 PNG. Its file URI becomes the first article's thumbnail field.
        thumbnail.outputStream().use { Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(0, 150, 136)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only the first article has a thumbnail, an author, comments and
        // availableForSubscription. The second has just a title, URL and date, and sets
        // fullVersion to false.
        val articles = listOf(
            """{"id":"a1","title":"Premium story","url":"https://example.com/a1","thumbnail":"${thumbnail.toURI()}","author":"Ann Lee",
               "date":"2024-01-02","commentsEnabled":true,"nbComments":4,"commentsUrl":"file:/comments.json","availableForSubscription":true}""",
            """{"id":"a2","title":"Free story","url":"https://example.com/a2","date":"2024-01-03","fullVersion":false}"""
        ).map { GBArticle(ObjectMapper().readTree(it)) }
        // A LinearLayoutManager lays the two cells out one under the other, in list order.
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ArticlesListClassicEnrichedGrenadineAdapter("news", articles)
        }
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The thumbnail loads off the main thread.
        val end = System.currentTimeMillis() + 10000
        // Each pass sleeps, then idles the main looper so that results posted back from the
        // loading thread get run.
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while ((list.getChildAt(0) as ArticleListClassicEnrichedGrenadineCell).let { it.mLeftThumbView.drawable ?: it.mRightThumbView.drawable } == null && System.currentTimeMillis() < end)
        return activity to list
    }
}
