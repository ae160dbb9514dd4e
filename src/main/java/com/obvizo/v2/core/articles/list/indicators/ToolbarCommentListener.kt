/*
 * Chooses where an article's comments open when the comment button on its row is tapped. The
 * section's Disqus flag picks between the Disqus web view and the comment list. Both are started
 * from the toolbar's activity.
 */
package com.obvizo.v2.core.articles.list.indicators

import android.app.Activity
import android.view.View
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell.ArticleClassicEnrichedGrenadineCellUIParameters
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings

/**
 * Opens the comments of the indicator's article from the row toolbar: the Disqus thread when the
 * section uses Disqus, else the comment list.
 */
class ToolbarCommentListener(
    private val toolbarView: View,
    private val uiParameters: ArticleClassicEnrichedGrenadineCellUIParameters,
    private val indicator: ArticleListClassicEnrichedGrenadineIndicator
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Starting either activity here needs an Activity; any other context makes the tap do
        // nothing.
        val context = toolbarView.context as? Activity ?: return
        val article = indicator.objectData
        val sectionId = uiParameters.mSectionId
        if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)) {
            // A blank or null disqusUrl falls back to the article's own url.
            DisqusCommentsActivity.startActivity(context, sectionId, Settings.getGbsettingsSectionsDisqusshortname(sectionId),
                if (Utils.isStringValid(article.disqusUrl)) article.disqusUrl else article.url, article.title, article.disqusIdentifier)
        } else {
            // The list activity gets both the read and post urls, along with the article id.
            CommentListActivity.startActivity(context, sectionId, article.commentsUrl, article.commentsPostUrl, article.id, article.title)
        }
    }
}
