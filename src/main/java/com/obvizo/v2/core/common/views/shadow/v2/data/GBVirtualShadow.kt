/*
 * Draws a rounded rectangle filled with the shadow colour, whose shadow layer blurs around it and
 * is shifted down by half the blur radius; for example, a radius of 8 gives a 4 px drop.
 * setShadowPosition must be called before onDraw can draw anything, since shadowPath is null until
 * then, and each call replaces the path.
 */
package com.obvizo.v2.core.common.views.shadow.v2.data

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.annotation.ColorInt

/** A rounded rectangle with a shadow drawn around it; radii in pixels. */
class GBVirtualShadow(private val cornerRadius: Float, shadowRadius: Float, @ColorInt shadowColor: Int) {

    var shadowPath: Path? = null
        private set

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = shadowColor
        setShadowLayer(shadowRadius, 0f, shadowRadius / 2, shadowColor)
    }

    fun setShadowPosition(left: Int, right: Int, top: Int, bottom: Int) {
        shadowPath = Path().apply {
            addRoundRect(RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
        }
    }

    fun onDraw(canvas: Canvas) {
        shadowPath?.let { canvas.drawPath(it, shadowPaint) }
    }
}
