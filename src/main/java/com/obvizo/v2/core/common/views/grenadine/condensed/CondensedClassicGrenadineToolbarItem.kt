/*
 * Builds one horizontal toolbar row from an icon, a title and a numeric badge, and swaps the icon
 * and title between a normal pair and a selected pair. initUI loads both icons as coloured
 * bitmaps, stores both titles, sizes the icon and sets the text colours. It then reapplies the
 * current selection so the new pair shows at once. The overridden setSelected is the only place
 * that writes the icon bitmap and the title text.
 */
package com.obvizo.v2.core.common.views.grenadine.condensed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.px
import com.obvizo.v2.data.SettingsConstants

/**
 * One toolbar button: an icon, a title and a numeric badge; the icon and title follow the selected
 * state.
 */
class CondensedClassicGrenadineToolbarItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * A TextView whose text mirrors number; the number is kept so callers can read it back.
     */
    class NumericBadge(context: Context) : TextView(context) {
        var number: Int = 0
            set(value) {
                field = value
                text = value.toString()
            }
    }

    val mItemIcon = ImageView(context)
    val mItemTitle = TextView(context)
    val mNumericBadge = NumericBadge(context)
    var mItemType = SettingsConstants.ToolbarButtonType.UNKNOWN

    /** When set, the title is dimmed while the item is not selected. */
    var enableTextColorState = false

    /**
     * Disabling also sets the item to GONE, so a disabled item takes no space in the column.
     */
    var shouldBeEnabled = true
        set(value) {
            field = value
            isEnabled = value
            visibility = if (value) VISIBLE else GONE
        }

    private var icon: Bitmap? = null
    private var selectedIcon: Bitmap? = null
    private var title = ""
    private var selectedTitle = ""

    init {
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        // The icon starts at 24 dp square; initUI resizes it.
        addView(mItemIcon, LayoutParams(24.px, 24.px))
        addView(mItemTitle)
        addView(mNumericBadge)
    }

    fun setIsRtl(isRtl: Boolean) {
        // In RTL the row is mirrored, so the icon sits at the right end.
        layoutDirection = if (isRtl) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
    }

    fun initUI(iconName: String, selectedIconName: String, iconColor: Int, textColor: Int, isLarge: Boolean, title: String, selectedTitle: String = title) {
        icon = UiUtils.generateSettingsColoredIconBitmap(iconName, iconColor)
        selectedIcon = UiUtils.generateSettingsColoredIconBitmap(selectedIconName, iconColor)
        this.title = title
        this.selectedTitle = selectedTitle
        (if (isLarge) 32.px else 24.px).let { size -> mItemIcon.layoutParams = mItemIcon.layoutParams.apply { width = size; height = size } }
        // With enableTextColorState, the title is full colour while selected and half alpha
        // otherwise; for example, 0xFF336699 becomes 0x80336699 when unselected. The flag must be
        // set before initUI to take effect.
        mItemTitle.setTextColor(
            if (enableTextColorState) ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(textColor, Color.argb(128, Color.red(textColor), Color.green(textColor), Color.blue(textColor))))
            else ColorStateList.valueOf(textColor)
        )
        mNumericBadge.setTextColor(textColor)
        // Reassigning the current selection reruns setSelected, so the newly loaded icon and title
        // appear at once.
        isSelected = isSelected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Called by the View constructor too, before the fields are set.
        mItemIcon?.setImageBitmap(if (selected) selectedIcon else icon)
        mItemTitle?.text = if (selected) selectedTitle else title
    }
}
