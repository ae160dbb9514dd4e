package com.obvizo.v2.core.common.utils.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.obvizo.gbuikit.GBUIKit

object UiUtils {

    enum class ScreenSide { TOP, BOTTOM }

    class ScreenSpaceInfo(val screenSide: ScreenSide)

    /** The view's bounds in its parent. */
    fun getViewBounds(view: View): Rect = Rect(view.left, view.top, view.right, view.bottom)

    /** The app's icon of that name, every pixel of it in the colour; null when there is none. */
    fun generateSettingsColoredIconBitmap(name: String, color: Int): Bitmap? {
        val resources = GBUIKit.appContext.resources
        /**
         * An unknown name gives resource id 0, and decoding it gives null.
         */
        val icon = BitmapFactory.decodeResource(resources, resources.getIdentifier(name, "drawable", GBUIKit.appContext.packageName)) ?: return null
        val colored = Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888)
        /**
         * SRC_IN keeps the icon's alpha and replaces its colour, so the shape and its soft edges
         * stay.
         */
        Canvas(colored).drawBitmap(icon, 0f, 0f, Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) })
        return colored
    }

    /** BOTTOM when a view of that height fits below y on the screen, else TOP. */
    fun getScreenSideWithEnoughSpace(context: Context, y: Int, height: Int): ScreenSpaceInfo =
        ScreenSpaceInfo(if (y + height <= context.resources.displayMetrics.heightPixels) ScreenSide.BOTTOM else ScreenSide.TOP)
}

/** Pixels for that many dp. */
fun getPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Uses the system's display density and truncates. For example, 3 dp at density 1.5 gives 4
 * pixels.
 */
val Int.px: Int
    @JvmName("intPx")
    get() = getPx(this)

/** Makes the view answer touches up to px pixels around it. */
fun View.increaseHitAreaBy(px: Int) {
    (parent as? View)?.post {
        // Posted to the parent, so the hit rect is read after the view has been laid out.
        val bounds = Rect()
        getHitRect(bounds)
        // Negative insets grow the rectangle, so 10 adds 10 pixels on every side. The parent keeps
        // one touch delegate, so the last view set replaces any earlier one.
        bounds.inset(-px, -px)
        (parent as View).touchDelegate = TouchDelegate(bounds, this)
    }
}
