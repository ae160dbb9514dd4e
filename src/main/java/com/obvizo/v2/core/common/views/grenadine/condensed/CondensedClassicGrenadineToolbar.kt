/*
 * Builds a popup that holds a vertical column of three toolbar items (comment, share and bookmark)
 * and decides from a section's settings which of them show. The constructor lays out the items and
 * makes the popup focusable and dismissable by an outside touch. initUI must then be called with a
 * section to style the popup and resolve which button types are enabled. The comment item depends
 * on two inputs, the section's button list and commentsEnabled, so whichever of initUI or the
 * setter runs last recomputes its visibility from both.
 */
package com.obvizo.v2.core.common.views.grenadine.condensed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.obvizo.v2.core.common.utils.ui.px
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * The popup of a row toolbar with several buttons: comment, share and bookmark, each shown when the
 * section enables it.
 */
class CondensedClassicGrenadineToolbar(context: Context) : PopupWindow(context) {

    val mBackgroundView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val mCommentItemView = CondensedClassicGrenadineToolbarItem(context)
    val mShareItemView = CondensedClassicGrenadineToolbarItem(context)
    val mBookmarkItemView = CondensedClassicGrenadineToolbarItem(context)

    /**
     * Whether the section's enabled buttons include a comment button; it stays false until initUI
     * runs, so setting commentsEnabled before then keeps the comment item hidden.
     */
    private var commentsInSection = false

    var commentsEnabled = false
        set(value) {
            field = value
            mCommentItemView.shouldBeEnabled = commentsInSection && value
        }

    var commentsNumber = 0
        set(value) {
            field = value
            // The badge shows the count as plain text, so zero shows as 0 rather than hiding the
            // badge.
            mCommentItemView.mNumericBadge.number = value
        }

    var isBookmarkSelected = false
        set(value) {
            field = value
            // Selecting the bookmark item swaps its icon and title to the remove pair through the
            // item's setSelected.
            mBookmarkItemView.isSelected = value
        }

    init {
        listOf(mCommentItemView, mShareItemView, mBookmarkItemView).forEach {
            it.setPadding(12.px, 8.px, 12.px, 8.px)
            mBackgroundView.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        contentView = mBackgroundView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable together with outside touchable lets a touch outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
    }

    fun initUI(sectionId: String, shape: GBSettingsShape, cellTextColor: Int, cellBackgroundColor: Int, cellOnTouchTintColor: Int, isCellImageLarge: Boolean) {
        // The popup background is a rounded rectangle in the cell colour, with its corner radius
        // taken from the shape.
        setBackgroundDrawable(GradientDrawable().apply {
            setColor(cellBackgroundColor)
            cornerRadius = shape.cornerRadius.px.toFloat()
        })
        // Maps each enabled button position to its type; for example, buttons [share enabled,
        // comment disabled, favorite enabled] give indexes [0, 2] and types [SHARE, FAVORITE].
        val types = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId)
            .map { Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, it) }
        commentsInSection = types.contains(SettingsConstants.ToolbarButtonType.COMMENT)
        // Comment and share pass the same icon name for both states, so selection changes nothing
        // visible on them; only the bookmark passes a distinct selected icon and title.
        mCommentItemView.initUI("comment", "comment", cellTextColor, cellTextColor, isCellImageLarge, Languages.getCondensedToolbarComment())
        mShareItemView.initUI("share", "share", cellTextColor, cellTextColor, isCellImageLarge, Languages.getCondensedToolbarShare())
        mBookmarkItemView.initUI("bookmark_add", "bookmark_remove", cellTextColor, cellTextColor, isCellImageLarge,
            Languages.getCondensedToolbarSaveBookmark(), Languages.getCondensedToolbarDeleteBookmark())
        // Recomputed here because commentsEnabled may have been set before commentsInSection was
        // known.
        mCommentItemView.shouldBeEnabled = commentsInSection && commentsEnabled
        mShareItemView.shouldBeEnabled = types.contains(SettingsConstants.ToolbarButtonType.SHARE)
        // The bookmark item needs both a favorite button in the section and the bookmark module in
        // the global settings.
        mBookmarkItemView.shouldBeEnabled = types.contains(SettingsConstants.ToolbarButtonType.FAVORITE) &&
                Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)
        listOf(mCommentItemView, mShareItemView, mBookmarkItemView).forEach {
            // Each item gets its own StateListDrawable, since a drawable's state belongs to one
            // view; it shows the touch tint only while pressed.
            it.background = StateListDrawable().apply { addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(cellOnTouchTintColor)) }
        }
    }
}
