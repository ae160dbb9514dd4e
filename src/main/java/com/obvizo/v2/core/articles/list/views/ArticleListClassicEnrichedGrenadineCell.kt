/*
 * Builds one article row from an inflated layout and styles it from a section's UI parameters.
 * initUI applies the parameters that all rows of a section share. The child views are public
 * fields, reachable by the code that binds an item. The nested AvatarView draws an initial before
 * any picture loads, and CellToolbar holds the comment and bookmark buttons. The parameters class
 * reads one section's cell settings into mutable fields, which initUI then applies.
 */
package com.obvizo.v2.core.articles.list.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.px
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * A classic enriched article cell: a thumbnail on the left or right, the info lines around the
 * title, the author with its avatar, the row toolbar and a separator.
 */
class ArticleListClassicEnrichedGrenadineCell(context: Context) : LinearLayout(context) {

    /**
     * The block whose side margins and background initUI sets; its layout params must be
     * MarginLayoutParams for the cast there to succeed.
     */
    val mCellContent: View
    /**
     * Frame around the left thumbnail; initUI shows at most one of the left and right frames.
     */
    val mLeftThumbShadowContainer: FrameLayout
    val mLeftThumbView: GBImageView
    /**
     * The right-side frame, shown when the thumbnail is on and its position is not LEFT.
     */
    val mRightThumbShadowContainer: FrameLayout
    val mRightThumbView: GBImageView
    val mInfosTopView: TextView
    val mTitleView: GBTextView
    val mInfosBottomView: TextView
    /**
     * If the view with id avatar is of another class, the lookup in init fails with a cast error.
     */
    val mAvatarView: AvatarView
    val mAuthorNameAndInfosBottom2View: TextView
    /**
     * Like the avatar, the toolbar id must resolve to the nested CellToolbar class.
     */
    val mToolbarView: CellToolbar
    /**
     * Private: reached only through showSeparator and the colour set by initUI.
     */
    private val mSeparator: View

    init {
        orientation = VERTICAL
        // Rows fill the list's width and take their content's height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which the findViewById calls below need; the lookups must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.article_list_classic_enriched_grenadine_cell, this, true)
        mCellContent = findViewById(R.id.cell_content)
        mLeftThumbShadowContainer = findViewById(R.id.left_thumb_container)
        mLeftThumbView = findViewById(R.id.left_thumb)
        mRightThumbShadowContainer = findViewById(R.id.right_thumb_container)
        mRightThumbView = findViewById(R.id.right_thumb)
        mInfosTopView = findViewById(R.id.infos_top)
        mTitleView = findViewById(R.id.title)
        mInfosBottomView = findViewById(R.id.infos_bottom)
        mAvatarView = findViewById(R.id.avatar)
        mAuthorNameAndInfosBottom2View = findViewById(R.id.author_infos_bottom2)
        mToolbarView = findViewById(R.id.toolbar)
        mSeparator = findViewById(R.id.separator)
    }

    /**
     * With mShowThumb off, both thumbnail frames hide; with it on, LEFT shows the left frame and
     * RIGHT the right one. The title uses mTitleFont and both info lines use mTextFont. The
     * toolbar's icons and count are tinted in the text font's colour. mMarginLeft is used for both
     * the left and right margins of the content block.
     */
    fun initUI(uiParameters: ArticleClassicEnrichedGrenadineCellUIParameters) {
        with(uiParameters) {
            val showLeft = mShowThumb && mThumbPosition == SettingsConstants.ThumbPosition.LEFT
            mLeftThumbShadowContainer.visibility = if (showLeft) VISIBLE else GONE
            mRightThumbShadowContainer.visibility = if (mShowThumb && !showLeft) VISIBLE else GONE
            applyFont(mTitleView, mTitleFont)
            applyFont(mInfosTopView, mTextFont)
            applyFont(mInfosBottomView, mTextFont)
            mToolbarView.visibility = if (mShowToolbar) VISIBLE else GONE
            mToolbarView.initUI(mTextFont.color)
            mSeparator.setBackgroundColor(mSeparatorColor)
            (mCellContent.layoutParams as MarginLayoutParams).apply { leftMargin = mMarginLeft; rightMargin = mMarginLeft }
            mCellContent.setBackgroundColor(mBackgroundColor)
        }
    }

    /**
     * Looks the typeface up by the font's url. The size is set in dp units, so it does not follow
     * the system's text scale.
     */
    private fun applyFont(view: TextView, font: GBSettingsFont) {
        view.typeface = DataManager.instance().getTypeface(font.urlFont)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font.size.toFloat())
        view.setTextColor(font.color)
    }

    /** The space above the cell, in pixels. */
    fun applyCellSpacing(spacing: Int) {
        // Only the top padding changes; the other three sides keep their padding.
        setPadding(paddingLeft, spacing, paddingRight, paddingBottom)
    }

    /**
     * GONE, so a hidden separator takes no space.
     */
    fun showSeparator(show: Boolean) {
        mSeparator.visibility = if (show) VISIBLE else GONE
    }

    /** The author's picture, or the author's initial on a disc while there is none. */
    class AvatarView(context: Context, attrs: AttributeSet?) : GBImageView(context, attrs) {

        /**
         * The initial is drawn first and shown at once, so the view has an image while the picture
         * loads. A blank or null url leaves the initial in place.
         */
        fun setAvatarUI(url: String?, name: String) {
            contentDescription = name
            // A 32 dp square: the grey disc of radius 16 dp centred at 16, 16 fills it exactly. At
            // density 2 that is 64 px with a radius of 32 px.
            val initial = Bitmap.createBitmap(32.px, 32.px, Bitmap.Config.ARGB_8888)
            Canvas(initial).apply {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
                drawCircle(16.px.toFloat(), 16.px.toFloat(), 16.px.toFloat(), paint)
                paint.color = Color.WHITE
                paint.textSize = 16.px.toFloat()
                paint.textAlign = Paint.Align.CENTER
                // A baseline at 22 dp puts a 16 dp glyph roughly in the vertical middle. An empty
                // name draws no letter and leaves a plain grey disc.
                drawText(name.take(1).uppercase(), 16.px.toFloat(), 22.px.toFloat(), paint)
            }
            setImageBitmap(initial)
            // The loader is given the initial as its default bitmap and is told to use its cache.
            if (Utils.isStringValid(url)) GBImageLoader.init().url(url).displayInto(this).defaultBitmap(initial).useCache().loadImage()
        }
    }

    /** The row toolbar: the comment button with its count, and the bookmark. */
    class CellToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

        /**
         * Created in code rather than inflated; init adds them in order, comment first, then
         * bookmark.
         */
        val mCommentItem = CommonToolbarItem(context)
        val mBookmarkItem = CommonToolbarItem(context)

        init {
            addView(mCommentItem)
            // The 16 dp start margin separates the bookmark from the comment button.
            addView(mBookmarkItem, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = 16.px })
        }

        /**
         * Icons come from the drawables named comment, bookmark_add and bookmark_remove,
         * recoloured to tintColor; a missing drawable gives a null icon. The comment item gets no
         * second icon and is set unselected.
         */
        fun initUI(tintColor: Int) {
            mCommentItem.setIcons(UiUtils.generateSettingsColoredIconBitmap("comment", tintColor), null)
            mCommentItem.isSelected = false
            mCommentItem.setTextColor(tintColor)
            mBookmarkItem.setIcons(UiUtils.generateSettingsColoredIconBitmap("bookmark_add", tintColor),
                UiUtils.generateSettingsColoredIconBitmap("bookmark_remove", tintColor))
            // The bookmark shows only when the settings report the bookmark module as present.
            mBookmarkItem.visibility = if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) VISIBLE else GONE
        }

        fun setCommentListener(listener: OnClickListener) = mCommentItem.setOnClickListener(listener)

        fun setBookmarkListener(listener: OnClickListener) = mBookmarkItem.setOnClickListener(listener)

        /**
         * Sets the bookmark's selected state; its two icons were set in initUI.
         */
        fun setFavoriteSelected(selected: Boolean) {
            mBookmarkItem.isSelected = selected
        }

        /**
         * The count is written even when the button is hidden, so it is already correct if the
         * button is shown later.
         */
        fun showCommentButton(show: Boolean, nbComments: Int) {
            mCommentItem.visibility = if (show) VISIBLE else GONE
            mCommentItem.text = nbComments.toString()
        }
    }

    /** How the cells of a section look, read from its settings: gbsettings > sections > <sectionId> > cell. */
    class ArticleClassicEnrichedGrenadineCellUIParameters {
        /**
         * ToolbarCommentListener reads this id to choose where comments open.
         */
        var mSectionId = ""
        /**
         * These defaults hold until generateParameters runs; the booleans, position, margin and
         * colours match the defaults it passes to Settings.
         */
        var mShowThumb = true
        var mThumbPosition = SettingsConstants.ThumbPosition.LEFT
        var mDefaultBitmap: Bitmap? = null
        var mTitleFont = GBSettingsFont()
        var mTextFont = GBSettingsFont()
        var mAuthorFont = GBSettingsFont()
        var mShowInfosTop = true
        var mShowInfosBottom = true
        var mShowInfosBottom2 = true
        var mShowAuthor = true
        var mAuthorAvatarEnabled = true
        var mShowToolbar = true
        /**
         * Pixels, not dp: generateParameters converts the setting with px.
         */
        var mMarginLeft = 0
        var mBackgroundColor = Color.WHITE
        var mSeparatorColor = Color.LTGRAY

        /**
         * False for zero, and also for a negative value.
         */
        fun hasHorizontalMargins() = mMarginLeft > 0

        /**
         * Fills this object and returns it, so a new instance can be built and filled in one
         * expression. Every field is overwritten on each call.
         */
        fun generateParameters(sectionId: String): ArticleClassicEnrichedGrenadineCellUIParameters {
            val cell = Settings.getGbsettingsSectionsCell(sectionId)
            mSectionId = sectionId
            mShowThumb = Settings.getBool(cell, "showThumb", true)
            // Only a value equal to RIGHT's key selects RIGHT; a missing, empty or unknown value
            // falls back to LEFT.
            mThumbPosition = if (Settings.getString(cell, "thumbPosition", "") == SettingsConstants.ThumbPosition.RIGHT.key)
                SettingsConstants.ThumbPosition.RIGHT else SettingsConstants.ThumbPosition.LEFT
            // A null url is passed when the key is absent.
            mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getString(cell, "defaultThumbnailUrl", null))
            mTitleFont = GBSettingsFont(cell.get("titleFont"), 18)
            mTextFont = GBSettingsFont(cell.get("textFont"), 13)
            mAuthorFont = GBSettingsFont(cell.get("authorFont"), 13)
            mShowInfosTop = Settings.getBool(cell, "showInfosTop", true)
            mShowInfosBottom = Settings.getBool(cell, "showInfosBottom", true)
            mShowInfosBottom2 = Settings.getBool(cell, "showInfosBottom2", true)
            mShowAuthor = Settings.getBool(cell, "showAuthor", true)
            mAuthorAvatarEnabled = Settings.getBool(cell, "authorAvatarEnabled", true)
            mShowToolbar = Settings.getBool(cell, "showToolbar", true)
            // Converts dp to pixels: a marginLeft of 12 at density 2.0 gives 24 px.
            mMarginLeft = Settings.getInt(cell, "marginLeft", 0).px
            mBackgroundColor = Settings.getColor(cell, "backgroundColor", Color.WHITE)
            mSeparatorColor = Settings.getColor(cell, "separatorColor", Color.LTGRAY)
            return this
        }
    }
}
