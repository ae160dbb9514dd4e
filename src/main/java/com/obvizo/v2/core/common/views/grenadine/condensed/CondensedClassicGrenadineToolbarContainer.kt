/*
 * Shows an item's action toolbar in a compact form, hidden when the section enables no action
 * buttons besides font size. With exactly one such button it shows a single icon button, and with
 * several it shows a more icon that opens a popup with comment, share and bookmark entries.
 * Subclasses supply the comment count, whether comments are enabled, and the actions themselves.
 * initUI styles the views for a section and refreshToolbar binds them to one item. Both first
 * recount the active buttons, and that step also stores the single button's type, so every branch
 * that reads the type depends on the count running first.
 */
package com.obvizo.v2.core.common.views.grenadine.condensed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.increaseHitAreaBy
import com.obvizo.v2.core.common.utils.ui.px
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

abstract class CondensedClassicGrenadineToolbarContainer<T : GBItem> : FrameLayout {

    /**
     * Single-button view from the inflated layout; it also carries the more icon when several
     * buttons are active.
     */
    private var mToolbarItemView: CondensedClassicGrenadineToolbarItem
    /**
     * Popup holding every action; one instance per container, rebound by each refreshToolbar call.
     */
    private var mToolbarView: CondensedClassicGrenadineToolbar

    /**
     * Hooks supplied by subclasses; refreshToolbar calls them with the item currently bound.
     */
    protected abstract fun getNbComments(gbItem: T): Int
    protected abstract fun areCommentEnabled(gbItem: T): Boolean
    protected abstract fun openShareActivity(context: Context, sectionId: String, gbItem: T)
    protected abstract fun openCommentsActivity(context: Context, sectionId: String, gbItem: T)
    protected abstract fun doBookmarkAction(view: View, sectionId: String, gbItem: T)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout into this container, then strips the single button down to its icon by
     * hiding title and badge, and enlarges its touch area.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.condensed_classic_grenadine_toolbar_container, this, true)

        val toolbarItem = findViewById<CondensedClassicGrenadineToolbarItem>(R.id.cell_toolbar_item)
        toolbarItem.setIsRtl(Settings.gbsettingsIsrtl)
        toolbarItem.shouldBeEnabled = true
        (toolbarItem.mItemIcon.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 2.px
        toolbarItem.mItemTitle.visibility = View.GONE
        toolbarItem.mNumericBadge.visibility = View.GONE
        toolbarItem.increaseHitAreaBy(10.px)
        mToolbarItemView = toolbarItem

        mToolbarView = CondensedClassicGrenadineToolbar(context)

    }

    fun initUI(sectionId: String, shape: GBSettingsShape, cellTextColor: Int, cellBackgroundColor: Int, cellOnTouchTintColor: Int, isCellImageLarge: Boolean, toolbarTintColor: Int) {
        // Recount first: it also sets mItemType, which the single-button branch below switches on.
        val nbActiveToolbarItems = getNbOfActiveToolbarItems(sectionId)

        when {
            nbActiveToolbarItems == 0 -> // We hide the Toolbar
                this.visibility = View.GONE
            // With several buttons the single view only shows the more icon, tinted with
            // toolbarTintColor.
            nbActiveToolbarItems > 1 -> {
                // We show the More icon (popup)
                mToolbarItemView.mItemIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("more_vert", toolbarTintColor))

                mToolbarView.let { toolbarView ->
                    this.visibility = View.VISIBLE
                    toolbarView.initUI(sectionId, shape, cellTextColor, cellBackgroundColor, cellOnTouchTintColor, isCellImageLarge)

                    // The whole container opens the popup, not just the icon.
                    this.setOnClickListener {
                        val toolbarItemIconXY = IntArray(2)
                        mToolbarItemView.mItemIcon.getLocationInWindow(toolbarItemIconXY)
                        // Measuring UNSPECIFIED gives the popup's natural size before it is shown,
                        // which the position maths needs.
                        toolbarView.mBackgroundView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        val availableScreenInfos = UiUtils.getScreenSideWithEnoughSpace(
                                this.context,
                                toolbarItemIconXY[1],
                                toolbarView.mBackgroundView.measuredHeight
                        )
                        // Aligns the popup's right edge with the icon's right edge, e.g. icon at x
                        // 900 with width 48 and popup width 300 gives posX 648.
                        val posX = toolbarItemIconXY[0] + mToolbarItemView.mItemIcon.width - toolbarView.mBackgroundView.measuredWidth
                        // Bottom places the popup's top at the icon's top; otherwise its bottom
                        // meets the icon's bottom, e.g. icon y 1500, height 48, popup height 400
                        // gives 1148.
                        val posY = if (availableScreenInfos.screenSide == UiUtils.ScreenSide.BOTTOM) {
                            // We show on bottom
                            toolbarItemIconXY[1]
                        } else {
                            // We show on top
                            toolbarItemIconXY[1] + mToolbarItemView.mItemIcon.height - toolbarView.mBackgroundView.measuredHeight
                        }
                        toolbarView.showAtLocation(mToolbarItemView.mItemIcon, Gravity.NO_GRAVITY, posX, posY)
                    }
                }
            }
            else -> {
                // nbActiveToolbarItems == 1
                mToolbarItemView.run {
                    // Visibility is not set here for one button; refreshToolbar decides it per
                    // item.
                    when(mItemType) {
                        SettingsConstants.ToolbarButtonType.COMMENT -> {
                            initUI("comment", "comment", toolbarTintColor, toolbarTintColor, isCellImageLarge, Languages.getCondensedToolbarComment())
                            contentDescription = Languages.getAccessibilityToolbarCommentButton()
                        }
                        SettingsConstants.ToolbarButtonType.SHARE -> {
                            initUI("share", "share", toolbarTintColor, toolbarTintColor, isCellImageLarge, Languages.getCondensedToolbarShare())
                            contentDescription = Languages.getAccessibilityToolbarShareButton()
                        }
                        SettingsConstants.ToolbarButtonType.FAVORITE -> {
                            // Bookmarking only applies when the bookmark module is present;
                            // without it the button is left unconfigured and disabled.
                            val shouldBeEnabled = Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)
                            if (shouldBeEnabled) {
                                enableTextColorState = true
                                initUI(
                                    "bookmark_add", "bookmark_remove", toolbarTintColor, toolbarTintColor, isCellImageLarge,
                                            Languages.getCondensedToolbarSaveBookmark(), Languages.getCondensedToolbarDeleteBookmark())
                            }
                            // Inside run, this is the toolbar item, so its own shouldBeEnabled is
                            // set rather than the local of the same name.
                            this.shouldBeEnabled = shouldBeEnabled
                        }
                        else -> this.shouldBeEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Binds the views to one item; listeners are replaced on every call so they capture the
     * current gbItem and sectionId.
     */
    fun refreshToolbar(sectionId: String, gbItem: T) {
        val nbActiveToolbarItems = getNbOfActiveToolbarItems(sectionId)

        when {
            nbActiveToolbarItems == 0 -> // We hide the Toolbar
                this.visibility = View.GONE
            nbActiveToolbarItems > 1 -> {
                // We show the More icon (popup)
                this.visibility = View.VISIBLE
                mToolbarView.let { toolbarView ->
                    toolbarView.commentsEnabled = areCommentEnabled(gbItem)
                    toolbarView.commentsNumber = getNbComments(gbItem)
                    // Each popup entry dismisses the popup before running its action.
                    toolbarView.mCommentItemView.setOnClickListener {
                        toolbarView.dismiss()
                        openCommentsActivity(this.context, sectionId, gbItem)
                    }
                    toolbarView.mShareItemView.setOnClickListener {
                        toolbarView.dismiss()
                        openShareActivity(this.context, sectionId, gbItem)
                    }
                    toolbarView.mBookmarkItemView.also { bookmarkItemView ->
                        toolbarView.isBookmarkSelected = DataManager.instance().isFavorite(gbItem)
                        bookmarkItemView.setOnClickListener { v ->
                            doBookmarkAction(v, sectionId, gbItem)
                            toolbarView.isBookmarkSelected = DataManager.instance().isFavorite(gbItem)
                            toolbarView.dismiss() // We close the popup
                        }
                    }
                }
            }
            else -> {
                // nbActiveToolbarItems == 1
                mToolbarItemView.let { toolbarItem ->
                    toolbarItem.mItemTitle.visibility = View.GONE
                    toolbarItem.mNumericBadge.visibility = View.GONE

                    when(toolbarItem.mItemType) {
                        SettingsConstants.ToolbarButtonType.COMMENT -> {
                            val areCommentEnabled = areCommentEnabled(gbItem)
                            // With comments disabled no listener is set and the whole container is
                            // hidden, so a listener from an earlier item cannot be clicked.
                            if (areCommentEnabled) {
                                toolbarItem.mNumericBadge.number = getNbComments(gbItem)
                                toolbarItem.setOnClickListener {
                                    openCommentsActivity(toolbarItem.context, sectionId, gbItem)
                                }
                            }
                            this.visibility = if (areCommentEnabled) View.VISIBLE else View.GONE
                        }
                        SettingsConstants.ToolbarButtonType.SHARE -> {
                            this.visibility = View.VISIBLE
                            toolbarItem.setOnClickListener {
                                openShareActivity(toolbarItem.context, sectionId, gbItem)
                            }
                        }
                        SettingsConstants.ToolbarButtonType.FAVORITE -> {
                            this.visibility = View.VISIBLE
                            // Selected state mirrors whether DataManager counts the item as a
                            // favourite, and it is re-read after each bookmark action so the icon
                            // follows it.
                            toolbarItem.isSelected = DataManager.instance().isFavorite(gbItem)
                            toolbarItem.setOnClickListener {
                                doBookmarkAction(it, sectionId, gbItem)
                                toolbarItem.isSelected = DataManager.instance().isFavorite(gbItem)
                            }
                        }
                        else -> this.visibility = View.GONE

                    }
                }
            }
        }
    }

    /**
     * Return the number of enabled buttons in the action toolbar, not counting the font size button,
     * and set the type of the last one found on the single toolbar item
     */
    private fun getNbOfActiveToolbarItems(sectionId: String): Int {
        // For example, enabled types font size, share and comment give a count of 2 and store
        // comment.
        var foundActiveToolbarItemType = SettingsConstants.ToolbarButtonType.UNKNOWN
        var nbOfActiveToolbarItem = 0
        val enabledIndexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId)
        enabledIndexes.forEach {
            val buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, it)
            if (buttonType !== SettingsConstants.ToolbarButtonType.FONTSIZE) {
                nbOfActiveToolbarItem++
                foundActiveToolbarItemType = buttonType
            }
        }
        // The type is written only when the last counted button had a known type, so with none
        // counted mItemType keeps its earlier value.
        if (foundActiveToolbarItemType !== SettingsConstants.ToolbarButtonType.UNKNOWN) {
            mToolbarItemView.mItemType = foundActiveToolbarItemType
        }
        return nbOfActiveToolbarItem
    }

}
