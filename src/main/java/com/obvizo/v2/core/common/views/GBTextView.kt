package com.obvizo.v2.core.common.views

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class GBTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /** Shows a title as it is. */
    fun configurePremiumItem(title: String) {
        text = title
    }

    /** Shows a premium title: a star of the title's size (dp) before it. */
    fun configurePremiumItem(size: Int, title: String) {
        // The span covers index 0 only, the star; with the true flag a size of 16 gives a 16dp
        // star while the title keeps the view's text size.
        text = SpannableString("\u2605 $title").apply { setSpan(AbsoluteSizeSpan(size, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
