/*
 * Runs under Robolectric against CondensedArticleClassicGrenadineToolbarContainer. With several
 * toolbar buttons in the settings, a click opens a popup whose comment, share and bookmark items
 * act on the article. With one counted button, the container's item acts directly. With none, or
 * with font size alone, the container hides. loadSettings rewrites the news section's buttons
 * before a toolbar is built, and started() takes the next intent that the Activity started.
 */
package com.obvizo.v2.core.common.views.grenadine.condensed

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.views.grenadine.condensed.articles.CondensedArticleClassicGrenadineToolbarContainer
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.loadNewsSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CondensedToolbarTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own Activity and article.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val article = article(true)

    /**
     * The article has a Disqus identifier, a comments URL and 4 comments. Only commentsEnabled
     * varies.
     */
    private fun article(commentsEnabled: Boolean) = GBArticle(ObjectMapper().readTree("""{"id":"a1","title":"Title","url":"https://example.com/a1",
        "disqusIdentifier":"d1","commentsUrl":"file:/comments.json","commentsEnabled":$commentsEnabled,"nbComments":4}"""))

    /** The app's settings with the news section's toolbar buttons replaced. */
    private fun loadSettings(vararg buttons: String, disqus: Boolean = false) = loadNewsSettings { news ->
        news.put("disqusenabled", disqus).put("disqusshortname", "shop")
        (news.path("detail").path("toolbar") as ObjectNode).set<ObjectNode>("buttons",
            ObjectMapper().readTree(buttons.joinToString(",", "[", "]") { """{"type":"$it","enabled":true}""" }))
    }

    /**
     * Sets the container as the content first, then builds its UI, then refreshes it for the
     * article; refreshToolbar decides the visibility asserted below.
     */
    private fun toolbar(article: GBArticle = this.article) = CondensedArticleClassicGrenadineToolbarContainer(activity).apply {
        activity.setContentView(this)
        initUI("news", GBSettingsShape(), Color.BLACK, Color.WHITE, Color.LTGRAY, false, Color.DKGRAY)
        refreshToolbar("news", article)
    }

    /**
     * Each call removes one intent from the Activity's started list, so consecutive calls return
     * successive activities.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    /**
     * This test keeps the app's own news settings, whose toolbar has several buttons.
     */
    @Test
    fun severalButtonsOpenThePopupWithCommentsShareAndBookmark() {
        val container = toolbar()
        assertEquals(View.VISIBLE, container.visibility)
        container.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as CondensedClassicGrenadineToolbar
        assertTrue(popup.isShowing)
        // The badge shows the article's comment count of 4.
        assertEquals("4", popup.mCommentItemView.mNumericBadge.text)

        // Choosing comments closes the popup and opens the comment list with the article's
        // comments URL and title.
        popup.mCommentItemView.performClick()
        assertFalse(popup.isShowing)
        started().let {
            assertEquals(CommentListActivity::class.java.name, it.component!!.className)
            assertEquals("file:/comments.json", it.getStringExtra(CommentListActivity.EXTRA_COMMENTS_URL))
            assertEquals("Title", it.getStringExtra(CommentListActivity.EXTRA_TITLE))
        }
        // Share wraps an intent carrying the article URL as EXTRA_TEXT inside a chooser.
        popup.mShareItemView.performClick()
        started().let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            assertEquals("https://example.com/a1", it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        }
        // A bookmark click stores the favourite, marks the popup and records the event
        // "favorite:news:a1", which joins the action, section and article id. A second click
        // undoes the favourite and the mark.
        popup.mBookmarkItemView.performClick()
        assertTrue(DataManager.instance().isFavorite(article))
        assertTrue(popup.isBookmarkSelected)
        assertTrue(StatsManager.getInstance().trackedEvents.contains("favorite:news:a1"))
        popup.mBookmarkItemView.performClick()
        assertFalse(DataManager.instance().isFavorite(article))
        assertFalse(popup.isBookmarkSelected)
    }

    @Test
    fun noButtonHidesTheToolbarAndFontSizeIsNotCounted() {
        loadSettings("fontsize")
        // A toolbar whose only button is font size counts as having no buttons and hides.
        assertEquals(View.GONE, toolbar().visibility)
    }

    @Test
    fun singleCommentButtonOpensDisqusOrHidesWithoutComments() {
        loadSettings("comment", "fontsize", disqus = true)
        // Comment is the only counted button, so an article with comments disabled leaves nothing
        // to show.
        assertEquals(View.GONE, toolbar(article(false)).visibility)
        val container = toolbar()
        assertEquals(View.VISIBLE, container.visibility)
        // With Disqus enabled, the single item opens the Disqus activity with the short name,
        // article URL and Disqus identifier.
        container.findViewById<View>(com.obvizo.v2.R.id.cell_toolbar_item).performClick()
        started().let {
            assertEquals(DisqusCommentsActivity::class.java.name, it.component!!.className)
            assertEquals("shop", it.getStringExtra(DisqusCommentsActivity.EXTRA_SHORTNAME))
            assertEquals("https://example.com/a1", it.getStringExtra(DisqusCommentsActivity.EXTRA_URL))
            assertEquals("d1", it.getStringExtra(DisqusCommentsActivity.EXTRA_IDENTIFIER))
        }
    }

    @Test
    fun singleShareOrFavoriteButtonActsAlone() {
        loadSettings("share")
        toolbar().findViewById<View>(com.obvizo.v2.R.id.cell_toolbar_item).performClick()
        assertEquals(Intent.ACTION_CHOOSER, started().action)

        // Reloading the settings before building a new toolbar switches it to the favourite button
        // alone.
        loadSettings("favorite")
        val item = toolbar().findViewById<CondensedClassicGrenadineToolbarItem>(com.obvizo.v2.R.id.cell_toolbar_item)
        assertFalse(item.isSelected)
        item.performClick()
        assertTrue(item.isSelected)
        assertTrue(DataManager.instance().isFavorite(article))
        // Once the favourite is set, the item's title changes to "Remove".
        assertEquals("Remove", item.mItemTitle.text)
    }
}
