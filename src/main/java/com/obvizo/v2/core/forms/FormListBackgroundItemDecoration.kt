/*
 * Draws one shared background shape behind a form list, with an optional border and a shadow. On
 * each draw pass it scans the visible children that implement ShadowDecorator. It records the
 * bounds of those flagged first or last, along with their paddings and virtual shadow, into a
 * cached ShadowDrawingInfo. It then positions the shadow over the span from the first row to the
 * last. The shadow is drawn with the shape clipped out, and the shape is then filled and stroked
 * on top.
 */
package com.obvizo.v2.core.forms

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Region
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowDrawingInfo

class FormListBackgroundItemDecoration(
    @ColorInt private val backgroundColor: Int,
    @ColorInt private val borderColor: Int?
) : RecyclerView.ItemDecoration() {

    private var borderSize: Int = getPx(1)

    private val bgPaint: Paint = Paint().apply {
        color = backgroundColor
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val borderPaint: Paint = Paint().apply {
        // With no border color, the paint keeps its default color, but the null guard in onDraw
        // means it is never used.
        if (borderColor != null) {
            color = borderColor
        }
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = borderSize.toFloat()
    }

    /**
     * This object is kept across draw passes, so it can still hold bounds from a row that has
     * scrolled off screen. hasFirstChild and hasLastChild in onDraw tell which bounds are current.
     */
    private var shadowDrawingInfo: ShadowDrawingInfo? = null
    private var shouldDisableShadow = false

    init {
        // Below API 28 only the shadow is skipped; the background and border are still drawn.
        if (!Utils.hasPie_API28()) {
            shouldDisableShadow = true
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        var hasFirstChild = false
        var hasLastChild = false

        if (parent.layoutManager != null) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                if (view is ShadowDecorator) {

                    view.globalShadowListInfo?.let { shadowListInfo ->
                        if (shadowListInfo.isFirst || shadowListInfo.isLast) {

                            // The cached info is reused, so the first non-null globalVirtualShadow
                            // found stays in place for later passes.
                            val info = shadowDrawingInfo ?: ShadowDrawingInfo()


                            if (info.virtualShadow == null && view.globalVirtualShadow != null) {
                                info.virtualShadow = view.globalVirtualShadow
                            }

                            // Each matching child overwrites the paddings, so the last one scanned
                            // wins.
                            info.paddings = shadowListInfo.paddings

                            if (shadowListInfo.isFirst) {
                                info.firstChildBounds = UiUtils.getViewBounds(view)
                                hasFirstChild = true
                            }
                            if (shadowListInfo.isLast) {
                                info.lastChildBounds = UiUtils.getViewBounds(view)
                                hasLastChild = true
                            }
                            shadowDrawingInfo = info
                        }
                    }
                }
            }
        }

        shadowDrawingInfo?.let { shadowDrawingInfo ->

            c.save()

            var shadowLeft = 0
            var shadowRight = parent.measuredWidth
            // If neither edge row is on screen, the shape spans beyond the list on both sides. For
            // example, with a height of 1000 it runs from -1000 to 2000.
            var shadowTop = -parent.measuredHeight  // We add shadow at the start of the recyclerView to preserve the bg position after scrolling
            var shadowBottom = parent.measuredHeight * 2 // We add shadow at the end of the recyclerView to preserve the bg position after scrolling

            shadowDrawingInfo.firstChildBounds?.let {
                shadowLeft = it.left + shadowDrawingInfo.paddings.paddingLeft
                shadowRight = it.right - shadowDrawingInfo.paddings.paddingRight
                if (hasFirstChild) {
                    shadowTop = it.top + shadowDrawingInfo.paddings.paddingTop
                }
            }

            // When both edge rows are known, the last row's left and right replace the first
            // row's.
            shadowDrawingInfo.lastChildBounds?.let {
                shadowLeft = it.left + shadowDrawingInfo.paddings.paddingLeft
                shadowRight = it.right - shadowDrawingInfo.paddings.paddingRight
                if (hasLastChild) {
                    shadowBottom = it.bottom - shadowDrawingInfo.paddings.paddingBottom
                }
            }

            shadowDrawingInfo.virtualShadow?.setShadowPosition(
                shadowLeft,
                shadowRight,
                shadowTop,
                shadowBottom
            )

            // Clips the shape out so the shadow paints only around it. clipOutPath is used on API
            // 26 and later, and the DIFFERENCE op is used on older versions.
            shadowDrawingInfo.virtualShadow?.shadowPath?.let {
                if (Utils.hasOreo_API26()) {
                    c.clipOutPath(it)
                } else {
                    c.clipPath(it, Region.Op.DIFFERENCE)
                }
            }

            if (!shouldDisableShadow) {
                shadowDrawingInfo.virtualShadow?.onDraw(c)
            }

            // The clip is restored before the shape is drawn, so the fill and border are not
            // clipped away themselves.
            c.restore()

            shadowDrawingInfo.virtualShadow?.shadowPath?.let {
                c.drawPath(it, bgPaint)
                if (borderColor != null) c.drawPath(it, borderPaint)
            }
        }
    }
}
