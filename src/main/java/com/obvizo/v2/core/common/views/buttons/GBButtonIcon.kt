/*
 * Declares an open AppCompatButton subclass with a context-only constructor, adding nothing.
 */
package com.obvizo.v2.core.common.views.buttons

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

open class GBButtonIcon(context: Context) : AppCompatButton(context)
