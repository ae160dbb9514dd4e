/*
 * Runs under Robolectric on the two cells that ArticleListScreen builds. Checks the text, spans
 * and visibility that each cell shows. Checks what bookmark, comment and cell clicks do. Checks
 * how edited news cell settings move the thumbnail to the right and space the cells with padding
 * instead of separators.
 */
package com.obvizo.v2.core.articles.list

import android.content.Intent
import android.text.Spanned
import android.view.View
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell
import com.obvizo.v2.core.common.utils.ui.CustomTypefaceSpan
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.data.content.DataManager
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.v2.data.loadNewsSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticleListTest {

    @Test
    fun listShowsBothArticlesWithTheirCells() {
        val (activity, list) = ArticleListScreen.open()
        // Cell 0 holds the article with the thumbnail, author and comments, and cell 1 holds the
        // bare one.
        val (premium, free) = (0..1).map { list.getChildAt(it) as ArticleListClassicEnrichedGrenadineCell }

        assertEquals("\u2605 Premium story", premium.mTitleView.text.toString())
        assertEquals("Free story", free.mTitleView.text.toString())
        assertEquals("2024-01-02", premium.mInfosTopView.text)
        // The comment count of 4 becomes the "4 comments" text.
        assertEquals("4 comments", premium.mInfosBottomView.text)
        val authorLine = premium.mAuthorNameAndInfosBottom2View.text as Spanned
        assertEquals("Ann Lee - 2024-01-02", authorLine.toString())
        // The line has two typeface spans. The author name is seven characters long, so the second
        // span starts at 7, right after it.
        assertEquals(listOf(0, 7), authorLine.getSpans(0, authorLine.length, CustomTypefaceSpan::class.java).map { authorLine.getSpanStart(it) }.sorted())
        assertEquals(View.VISIBLE, premium.mAvatarView.visibility)
        // The avatar shows only for the article that has an author.
        assertEquals(View.GONE, free.mAvatarView.visibility)

        assertEquals(View.VISIBLE, premium.mLeftThumbShadowContainer.visibility)
        assertNotNull(premium.mLeftThumbView.drawable)
        assertEquals(View.GONE, premium.mRightThumbShadowContainer.visibility)
        assertEquals(View.GONE, free.mLeftThumbShadowContainer.visibility)

        // The comment item and the separator show only on the first cell.
        assertEquals(View.VISIBLE, premium.mToolbarView.mCommentItem.visibility)
        assertEquals(View.GONE, free.mToolbarView.mCommentItem.visibility)
        assertEquals(View.VISIBLE, premium.findViewById<View>(com.obvizo.v2.R.id.separator).visibility)
        assertEquals(View.GONE, free.findViewById<View>(com.obvizo.v2.R.id.separator).visibility)

        // Two clicks toggle the bookmark on and then off again. Afterwards, DataManager no longer
        // holds the first indicator's article as a favourite.
        premium.mToolbarView.mBookmarkItem.performClick()
        assertTrue(premium.mToolbarView.mBookmarkItem.isSelected)
        premium.mToolbarView.mBookmarkItem.performClick()
        assertFalse(premium.mToolbarView.mBookmarkItem.isSelected)
        assertFalse(DataManager.instance().isFavorite((list.adapter as com.obvizo.v2.core.articles.list.adapters.ArticlesListClassicEnrichedGrenadineAdapter).indicators[0].objectData))

        premium.mToolbarView.mCommentItem.performClick()
        // Clicking the comment item starts CommentListActivity.
        assertEquals(CommentListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Clicking the second cell's content opens that article's URL with ACTION_VIEW.
        free.mCellContent.performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://example.com/a2", it.dataString)
        }
    }

    @Test
    fun marginsSpaceTheCellsWithoutSeparatorsAndTheThumbnailCanBeOnTheRight() {
        // Edits the news cell settings before the list is built, setting thumbPosition to "right"
        // and marginLeft to 4.
        loadNewsSettings { (it.path("cell") as ObjectNode).put("thumbPosition", "right").put("marginLeft", 4) }
        val (_, list) = ArticleListScreen.open()
        val (premium, free) = (0..1).map { list.getChildAt(it) as ArticleListClassicEnrichedGrenadineCell }
        assertEquals(View.VISIBLE, premium.mRightThumbShadowContainer.visibility)
        assertNotNull(premium.mRightThumbView.drawable)
        assertEquals(View.GONE, premium.mLeftThumbShadowContainer.visibility)
        // With margins set, the first cell gets no top padding and the second gets the minimum
        // spacing dimension. No separator shows.
        assertEquals(0, premium.paddingTop)
        assertEquals(premium.resources.getDimensionPixelSize(com.obvizo.v2.R.dimen.article_list_classic_enriched_grenadine_cell_spacing_minimum), free.paddingTop)
        assertEquals(View.GONE, premium.findViewById<View>(com.obvizo.v2.R.id.separator).visibility)
    }
}
