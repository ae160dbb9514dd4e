/*
 * Shows text with a 20 dp icon at its start, and picks the selected or the normal bitmap on each
 * selection change. setIcons stores both bitmaps and reapplies the current selection.
 */
package com.obvizo.v2.core.common.views.toolbars

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.obvizo.v2.core.common.utils.ui.px

/** A toolbar button: an icon, swapped while selected, beside an optional text. */
class CommonToolbarItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var icon: Bitmap? = null
    private var selectedIcon: Bitmap? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        compoundDrawablePadding = 4.px
    }

    fun setIcons(icon: Bitmap?, selectedIcon: Bitmap?) {
        this.icon = icon
        this.selectedIcon = selectedIcon
        // Reassigning the current selection makes setSelected show the new icons immediately.
        isSelected = isSelected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val bitmap = if (selected) selectedIcon else icon
        // Relative placement puts the icon at the start, which is the right side in RTL; a null
        // bitmap clears the icon.
        setCompoundDrawablesRelative(bitmap?.let { BitmapDrawable(resources, it).apply { setBounds(0, 0, 20.px, 20.px) } }, null, null, null)
    }
}
