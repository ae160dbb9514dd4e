/*
 * Declares an open AppCompatImageView subclass that adds no behaviour of its own.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class GBImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
