package com.obvizo.v2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.obvizo.v2.core.articles.list.ArticleListScreen
import com.obvizo.v2.core.articles.list.views.ArticleListClassicEnrichedGrenadineCell
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric, its host: the Application from the manifest starts, then an
 * Activity shows the news section's article list. Prints what the screen shows and writes
 * target/article-list.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * A manual run, not an assertion: it prints and writes a file for a person to look at.
     */
    @Test
    fun start() {
        val (activity, list) = ArticleListScreen.open()
        for (i in 0 until list.childCount) {
            val cell = list.getChildAt(i) as ArticleListClassicEnrichedGrenadineCell
            // Parts that are not shown are left out of the printed line.
            val texts = listOf(cell.mInfosTopView, cell.mTitleView, cell.mInfosBottomView, cell.mAuthorNameAndInfosBottom2View, cell.mToolbarView.mCommentItem)
                .filter { it.isShown }.map { (it as TextView).text }
            // Cells are numbered from 1 for reading. The tag marks a cell whose left thumbnail is
            // shown.
            println("Article ${i + 1}: " + texts.joinToString(" | ") + (if (cell.mLeftThumbShadowContainer.isShown) " [thumbnail]" else ""))
        }
        val screen = activity.window.decorView
        // Takes the window's laid-out size; a width or height of 0 would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must already
        // exist.
        File("target/article-list.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/article-list.png")
    }
}
