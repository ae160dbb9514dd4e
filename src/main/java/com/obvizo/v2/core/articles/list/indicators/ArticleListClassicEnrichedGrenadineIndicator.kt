/*
 * Binds one GBArticle to an ArticleListClassicEnrichedGrenadineCell in a recycler list. The cell
 * is created, set up once through initCell with parameters generated from the section id, and
 * filled in refreshCell for each position. refreshCell sets the thumbnail on the configured side,
 * the title, two template-driven info lines, the avatar, a combined author-and-info line, and the
 * toolbar's bookmark and comment buttons. Each part's visibility follows a flag in the UI
 * parameters and whether its text is valid. Cell clicks come from the adapter, which must be an
 * ArticlesListClassicEnrichedGrenadineAdapter, and spacing or separators depend on the position.
 */
package com.obvizo.v2.core.articles.list.indicators

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.utils.Utils
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.core.articles.list.adapters.ArticlesListClassicEnrichedGrenadineAdapter
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell.ArticleClassicEnrichedGrenadineCellUIParameters
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.utils.ui.CustomTypefaceSpan
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import kotlin.math.max

class ArticleListClassicEnrichedGrenadineIndicator(item: GBArticle) : GBRecyclerViewIndicator<ArticleListClassicEnrichedGrenadineCell, GBArticle, ArticleClassicEnrichedGrenadineCellUIParameters>(item) {

    override fun getViewCell(context: Context, parent: ViewGroup): ArticleListClassicEnrichedGrenadineCell {
        return ArticleListClassicEnrichedGrenadineCell(context)
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<ArticleListClassicEnrichedGrenadineCell>, uiParameters: ArticleClassicEnrichedGrenadineCellUIParameters) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }

    /**
     * A new parameter object is generated from the section id on every call.
     */
    override fun getUIParameters(sectionId: String): ArticleClassicEnrichedGrenadineCellUIParameters {
        return ArticleClassicEnrichedGrenadineCellUIParameters().generateParameters(sectionId)
    }

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<ArticleListClassicEnrichedGrenadineCell>,
                             adapter: GBBaseRecyclerAdapter<*>, uiParameters: ArticleClassicEnrichedGrenadineCellUIParameters,
                             position: Int, viewType: Int) {

        with(viewHolder.view) {
            // With thumbs off, neither thumb container is changed here, so their visibility stays
            // as earlier code left it.
            if (uiParameters.mShowThumb) {
                // Only one side is filled: LEFT picks the left views, and any other position picks
                // the right ones.
                val thumbView = if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) mLeftThumbView else mRightThumbView
                val thumbBorder = if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) mLeftThumbShadowContainer else mRightThumbShadowContainer

                val url = objectData.largeThumbnailByDensity
                // The bordered container is shown before the load starts and is handed to
                // ThumbLoadListener, and the loader hides the image view if the load fails.
                if (Utils.isStringValid(url)) {
                    thumbBorder.visibility = View.VISIBLE
                    GBImageLoader.init()
                            .url(url)
                            .displayInto(thumbView)
                            .defaultBitmap(uiParameters.mDefaultBitmap)
                            .useCache()
                            .hideViewIfFails()
                            .noResize()
                            .listener(ThumbLoadListener(thumbBorder))
                            .loadImage()
                } else {
                    // With no usable URL, the whole bordered container is hidden, not just the
                    // image.
                    thumbBorder.visibility = View.GONE
                }
            }
            // Title
            Utils.isStringNonNull(objectData.title).let {
                with(mTitleView) {
                    visibility = if (it) View.VISIBLE else View.GONE
                    if(it) {
                        if(objectData.isAvailableForSubscription) configurePremiumItem(uiParameters.mTitleFont.size, objectData.title)
                        else configurePremiumItem(objectData.title)
                    }
                }
            }
            val infosTopTemplateToUse = Settings.getGbsettingsSectionsInfostopTemplate(uiParameters.mSectionId)
            mInfosTopView.apply {
                // The line is hidden if the flag is off, the section template is invalid, or the
                // text after tag replacement is invalid; otherwise the replaced text is shown.
                if (uiParameters.mShowInfosTop && Utils.isStringValid(infosTopTemplateToUse)) {
                    val textResult = objectData.replaceTagsInString(infosTopTemplateToUse)
                    if (Utils.isStringValid(textResult)) {
                        visibility = View.VISIBLE
                        text = textResult
                    } else {
                        visibility = View.GONE
                    }
                } else {
                    visibility = View.GONE
                }
            }
            val infosBottomToUse = Settings.getGbsettingsSectionsInfosBottomtemplate(uiParameters.mSectionId)
            mInfosBottomView.apply {
                // Same three-step check as the top line, using the section's bottom template.
                if (uiParameters.mShowInfosBottom && Utils.isStringValid(infosBottomToUse)) {
                    val textResult = objectData.replaceTagsInString(infosBottomToUse)
                    if (Utils.isStringValid(textResult)) {
                        visibility = View.VISIBLE
                        text = textResult
                    } else {
                        visibility = View.GONE
                    }
                } else {
                    visibility = View.GONE
                }
            }
            val infosBottom2DefaultTemplate = ""
            val infosBottom2ToUse = Settings.getGbsettingsSectionsInfosBottom2template(uiParameters.mSectionId, infosBottom2DefaultTemplate)

            // Unlike the other two info lines, this text gets no view of its own; it is merged
            // with the author name below.
            val infosBottom2: String =
                if(uiParameters.mShowInfosBottom2 && Utils.isStringValid(infosBottom2ToUse))
                    objectData.replaceTagsInString(infosBottom2ToUse)
                else ""

            // With author display off, only infosBottom2 can feed the combined line.
            val authorName = if (uiParameters.mShowAuthor) objectData.author else ""

            // Avatar & author
            mAvatarView.apply {
                // The avatar needs all three conditions: author shown, avatar enabled, and a valid
                // name.
                if (uiParameters.mShowAuthor && uiParameters.mAuthorAvatarEnabled && Utils.isStringValid(authorName)) {
                    setAvatarUI(objectData.authorAvatarUrl, authorName)
                    visibility = View.VISIBLE
                } else visibility = View.GONE
            }

            // Author and Infosbottom2
            mAuthorNameAndInfosBottom2View.apply {
                // Visibility is tested on the joined string, the same text that
                // formatAuthorAndInfosBottom2Font styles.
                if (Utils.isStringValid(authorName + infosBottom2)) {
                    visibility = View.VISIBLE
                    text = formatAuthorAndInfosBottom2Font(authorName, infosBottom2, uiParameters)
                } else visibility = View.GONE
            }

            // Toolbar
            with(mToolbarView) {
                if (uiParameters.mShowToolbar) {
                    // The comment listener receives the toolbar, the parameters and this
                    // indicator.
                    setCommentListener(ToolbarCommentListener(this, uiParameters, this@ArticleListClassicEnrichedGrenadineIndicator))
                    setBookmarkListener { item ->
                        ImmersiveFeedbackManager.performFeedback(FeedbackConstants.FeedbackName.ACTIONTOOLBAR, item)
                        //get the value of the favorite button
                        item.run {
                            // A selected button means the article is already a favourite, so it is
                            // deleted; otherwise it is added and the favourite is tracked in
                            // stats.
                            if (isSelected) DataManager.instance().deleteFavorite(objectData)
                            else {
                                DataManager.instance().addFavorite(objectData, uiParameters.mSectionId)
                                StatsManager.getInstance().trackItemFavorite(objectData, uiParameters.mSectionId, objectData.thumbnail)
                            }
                            // Selection is read back from DataManager rather than toggled, so the
                            // button matches what was stored.
                            isSelected = DataManager.instance().isFavorite(objectData)
                        }
                    }
                    // Set on every refresh from stored favourites, so the button reflects this
                    // article.
                    setFavoriteSelected(DataManager.instance().isFavorite(objectData))
                    // The comment button needs a full version, comments enabled and a valid
                    // comments URL; the comment count is passed along.
                    showCommentButton(
                            objectData.run { isFullVersion && isCommentsEnabled && Utils.isStringValid(commentsUrl) },
                            objectData.nbComments
                    )
                    // Click listener is set in Adapter.getOnCellClickListener()
                }
            }

            // The root view is made non-clickable, so clicks reach only mCellContent through the
            // adapter's listener.
            setOnClickListener(null)
            isClickable = false

            // The cast throws ClassCastException if this indicator is bound through any other
            // adapter type.
            mCellContent.setOnClickListener((adapter as ArticlesListClassicEnrichedGrenadineAdapter).getOnCellClickListener(position))

            // For positions after the first, spacing is the larger of the minimum dimension and
            // mMarginLeft: a minimum of 8 with a margin of 16 gives 16, and a margin of 4 gives 8.
            // Without margins, every cell except the last shows a separator; with 5 items,
            // positions 0 to 3 do.
            if (uiParameters.hasHorizontalMargins()) {
                // No spacing before the first cell
                applyCellSpacing(if (position == 0) 0 else max(resources.getDimensionPixelSize(R.dimen.article_list_classic_enriched_grenadine_cell_spacing_minimum), uiParameters.mMarginLeft))
                // Cells with horizontal margins show no separator
                showSeparator(false)
            } else showSeparator(position != adapter.gbItemsCount - 1)
        }
    }

    /**
     * Builds one spannable text where author font spans cover everything, and text font spans also
     * cover the info part when it is valid.
     */
    private fun formatAuthorAndInfosBottom2Font(
            authorName: String,
            infosBottom2: String,
            uiParam: ArticleClassicEnrichedGrenadineCellUIParameters
    ): SpannableStringBuilder {
        val textToDisplay = authorName + infosBottom2
        // The info text starts right after the author name, even when the name contains it.
        val infosBottom2Index =
                if (Utils.isStringValid(infosBottom2)) authorName.length
                else -1

        // The true flag makes the size a dp value, as AbsoluteSizeSpan defines it.
        val authorTitleSizeSpan = AbsoluteSizeSpan(uiParam.mAuthorFont.size, true)
        val authorTitleFontSpan = CustomTypefaceSpan(DataManager.instance().getTypeface(uiParam.mAuthorFont.urlFont))
        val authorTitleColorSpan = ForegroundColorSpan(uiParam.mAuthorFont.color)

        val textSizeSpan = AbsoluteSizeSpan(uiParam.mTextFont.size, true)
        val textFontSpan = CustomTypefaceSpan(DataManager.instance().getTypeface(uiParam.mTextFont.urlFont))
        val textColorSpan = ForegroundColorSpan(uiParam.mTextFont.color)

        return SpannableStringBuilder(textToDisplay).apply {
            // The author spans run from 0 to the end, so the info tail carries both span sets.
            setSpan(authorTitleSizeSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(authorTitleFontSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(authorTitleColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // -1 means no valid info text, so only the author spans apply; for author "Ann" with
            // info " · 3 min", the index is 3 and the text spans cover positions 3 to the end.
            if (infosBottom2Index != -1) {
                setSpan(textSizeSpan, infosBottom2Index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(textFontSpan, infosBottom2Index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(textColorSpan, infosBottom2Index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
