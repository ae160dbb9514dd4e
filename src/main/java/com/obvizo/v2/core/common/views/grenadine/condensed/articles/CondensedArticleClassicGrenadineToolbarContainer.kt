/*
 * Overrides the toolbar actions of the condensed classic container for GBArticle items: opening
 * comments, sharing, toggling a bookmark, and reading whether comments are enabled and how many
 * there are. Comments open either a Disqus screen or the standard comment list, chosen by a
 * per-section setting. The bookmark toggle treats the view's selected state as "already a
 * favorite".
 */
package com.obvizo.v2.core.common.views.grenadine.condensed.articles

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.grenadine.condensed.CondensedClassicGrenadineToolbarContainer
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class CondensedArticleClassicGrenadineToolbarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CondensedClassicGrenadineToolbarContainer<GBArticle>(context, attrs, defStyleAttr) {

    override fun openCommentsActivity(context: Context, sectionId: String, gbItem: GBArticle) {
        // Any context that is not an Activity, such as an application context, is ignored, and no
        // comments screen opens.
        if (context is Activity) {
            if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)) {
                // Falls back to the article's own URL whenever disqusUrl fails
                // Utils.isStringValid.
                val disqusUrl = if (Utils.isStringValid(gbItem.disqusUrl)) gbItem.disqusUrl else gbItem.url
                DisqusCommentsActivity.startActivity(
                    context, sectionId, Settings.getGbsettingsSectionsDisqusshortname(sectionId),
                    disqusUrl, gbItem.title, gbItem.disqusIdentifier
                )
            } else {
                CommentListActivity.startActivity(
                    context,
                    sectionId,
                    gbItem.commentsUrl,
                    gbItem.commentsPostUrl,
                    gbItem.id,
                    gbItem.title
                )
            }
        }
    }

    override fun openShareActivity(context: Context, sectionId: String, gbItem: GBArticle) {
        // As with comments, nothing is shared unless the context is an Activity.
        if (context is Activity) {
            IntentUtils.share(context, gbItem.title, gbItem.url, gbItem.id, sectionId)
        }
    }

    override fun doBookmarkAction(view: View, sectionId: String, gbItem: GBArticle) {
        ImmersiveFeedbackManager.performFeedback(
            FeedbackConstants.FeedbackName.ACTIONTOOLBAR,
            view
        )

        // A selected view means the article is already a favorite, so it is removed; this method
        // never flips isSelected itself.
        if (view.isSelected) {
            DataManager.instance().deleteFavorite(gbItem)
        } else {
            DataManager.instance().addFavorite(gbItem, sectionId)
            // A stats event is recorded only when a favorite is added, never on removal.
            StatsManager.getInstance().trackItemFavorite(
                gbItem,
                sectionId,
                gbItem.thumbnail
            )
        }
    }

    override fun areCommentEnabled(gbItem: GBArticle): Boolean {
        return gbItem.isCommentsEnabled
    }

    override fun getNbComments(gbItem: GBArticle): Int {
        return gbItem.nbComments
    }
}
