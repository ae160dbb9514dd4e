/*
 * Checks the path drawn behind a three-row form by FormListBackgroundItemDecoration under
 * Robolectric's native graphics. list() builds a 400×200 RecyclerView whose rows carry the shared
 * shadow, their first/last flags and paddings, and runs the main looper so the rows are laid out
 * before any drawing. draw() renders the list onto a canvas that records each drawPath call's
 * bounds, colour and style. The tests compare those records with the card edges expected from the
 * paddings, before and after scrolling.
 */
package com.obvizo.v2.core.forms

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo
import com.obvizo.v2.core.forms.views.GBFormActionButton
import com.obvizo.v2.core.forms.views.GBFormTitle
import com.obvizo.v2.core.forms.views.GBFormWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FormListBackgroundTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val shadow = GBVirtualShadow(8f, 6f, Color.GRAY)
    private val paddings = ShadowListInfo.Paddings(10, 5, 10, 5)

    /** A form list 200 px high of three rows 150 px high, with their shadow and place in the list set as a form sets them. */
    private fun list(vararg rows: View) = RecyclerView(activity).apply {
        rows.forEachIndexed { i, row ->
            (row as ShadowDecorator).globalVirtualShadow = shadow
            // The flags are fixed for exactly three rows: only index 0 is first and only index 2
            // is last.
            row.globalShadowListInfo = ShadowListInfo(i == 0, i == 2, paddings)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150)
        }
        layoutManager = LinearLayoutManager(activity)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            // Each position gets its own view type, so onCreateViewHolder hands each position its
            // own row view.
            override fun getItemViewType(position: Int) = position
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(rows[viewType]) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        addItemDecoration(FormListBackgroundItemDecoration(Color.WHITE, Color.RED))
        activity.setContentView(this, ViewGroup.LayoutParams(400, 200))
        // Idling runs the pending layout, so the rows have positions before draw() is called.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private class Drawn(val bounds: RectF, val color: Int, val style: Paint.Style)

    /** Draws the list and gives every path drawn. */
    private fun draw(list: RecyclerView): List<Drawn> {
        val drawn = ArrayList<Drawn>()
        list.draw(object : Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: Path, paint: Paint) {
                // The bounds come from the path itself, so the result does not depend on which
                // canvas call the decoration uses.
                drawn.add(Drawn(RectF().also { path.computeBounds(it, true) }, paint.color, paint.style))
                // Calling super keeps the real rendering as well as the record.
                super.drawPath(path, paint)
            }
        })
        return drawn
    }

    @Test
    fun backgroundAndBorderSpanTheFormLessThePaddings() {
        // Robolectric's WebView is never laid out, so it stands where it does no harm: in the middle, partly off screen.
        val drawn = draw(list(GBFormTitle(activity), GBFormWebView(activity), GBFormActionButton(activity)))
        // The shadow, then the card filled and stroked; the last row is off screen, so the card runs below the list.
        assertEquals(listOf(Color.GRAY, Color.WHITE, Color.RED), drawn.map { it.color })
        assertEquals(listOf(Paint.Style.FILL, Paint.Style.FILL, Paint.Style.STROKE), drawn.map { it.style })
        // The sides are the 10 px side paddings from each list edge, 10 and 400 − 10 = 390, and
        // the top is the first row's 5 px top padding.
        assertEquals(RectF(10f, 5f, 390f, 400f), drawn[1].bounds)
        assertEquals(drawn[1].bounds, drawn[2].bounds)
    }

    @Test
    fun topStaysAboveTheListOnceTheFirstRowIsScrolledOff() {
        val list = list(GBFormTitle(activity), GBFormTitle(activity), GBFormActionButton(activity))
        // After 250 px the first row, at 0–150, is off screen, and the third row moves from
        // 300–450 to 50–200.
        list.scrollBy(0, 250)
        shadowOf(Looper.getMainLooper()).idle()
        // Index 1 is the white fill, and its bottom 195 is the third row's bottom at 200 less the
        // 5 px bottom padding.
        assertEquals(RectF(10f, -200f, 390f, 195f), draw(list)[1].bounds)
    }
}
