/*
 * Runs under Robolectric with native graphics against AnimatedImagesManager. A lottie media yields
 * a GBLottieAnimatedView set up from its settings. A missing animation falls back to the image or
 * fails. An image media yields a GBImageView, and an unknown type fails. Media point at files
 * written to the cache folder. The listener fields keep the last result, and started counts
 * animation starts across the views drawn in a test.
 */
package com.obvizo.v2.core.common.animations

import android.animation.ValueAnimator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.airbnb.lottie.LottieDrawable
import com.fasterxml.jackson.databind.ObjectMapper
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsMedia
import com.obvizo.v2.data.Settings
import com.obvizo.v2.gblottiemodule.views.GBLottieAnimatedView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowValueAnimator
import java.io.File
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimatedMediaTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds the view from the last successful request.
     */
    private var received: View? = null
    /**
     * Set when the last request failed.
     */
    private var failed = false
    /**
     * Counts animation starts across every view drawn in the test.
     */
    private var started = 0
    /**
     * The tests read these fields right after request returns, so they depend on the listener
     * being called within that call.
     */
    private val listener = object : AnimatedImagesManager.AnimatedImagesListener {
        override fun onAnimatedImageRetrieveSuccess(animatedView: View) { received = animatedView }
        override fun onAnimatedImageRetrieveFail() { failed = true }
    }

    /**
     * Builds one shape layer with a 40 by 40 rectangle filled in yellow at (x, 50). The index is x
     * / 50 + 1, so x 25 gives 1 and x 75 gives 2.
     */
    private fun layer(name: String, x: Int) = """{"ty":4,"ind":${x / 50 + 1},"nm":"$name","ip":0,"op":30,"st":0,"sr":1,
        "ks":{"o":{"a":0,"k":100},"r":{"a":0,"k":0},"p":{"a":0,"k":[$x,50,0]},"a":{"a":0,"k":[0,0,0]},"s":{"a":0,"k":[100,100,100]}},
        "shapes":[{"ty":"rc","d":1,"s":{"a":0,"k":[40,40]},"p":{"a":0,"k":[0,0]},"r":{"a":0,"k":0}},
                  {"ty":"fl","c":{"a":0,"k":[1,1,0,1]},"o":{"a":0,"k":100},"r":1}]}"""

    /**
     * Lets the caller write the file, then returns its file URI as a string.
     */
    private fun file(name: String, write: (File) -> Unit) = File(context.cacheDir, name).also(write).toURI().toString()

    /**
     * The animation is 100 by 100 with 30 frames at 30 fps. Its rectangles sit at x 25 and x 75,
     * so pixels (25, 50) and (75, 50) each fall inside one layer.
     */
    private fun lottieUrl() = file("anim.json") {
        it.writeText("""{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":100,"h":100,"assets":[],"layers":[${layer("layer_1", 25)},${layer("layer_2", 75)}]}""")
    }

    /**
     * A 4 by 4 PNG; later asserts read its width of 4 back from the drawable.
     */
    private fun imageUrl() = file("image.png") { f ->
        f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun media(json: String) = GBSettingsMedia(ObjectMapper().readTree(json))

    /**
     * Clears the previous result first, so the asserts see only this call.
     */
    private fun request(media: GBSettingsMedia, animate: Boolean = true) {
        received = null
        failed = false
        AnimatedImagesManager.getAnimatedImageView(context, media, WeakReference(listener), ImageView.ScaleType.CENTER_CROP, animate)
    }

    /**
     * Inserts the extra lottie settings after lottieFileUrl inside the same lottie object.
     */
    private fun lottie(settings: String) = media("""{"type":"lottie","lottie":{"lottieFileUrl":"${lottieUrl()}",$settings}}""")

    /** Shows the view in an Activity, waits for the composition that Lottie parses off the main thread, then draws it. */
    private fun draw(view: GBLottieAnimatedView): Bitmap {
        // Counts each start so the tests can tell whether playback began.
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) { started++ }
        })
        // The 100 by 100 layout matches the animation's size, so pixel coordinates line up with
        // layer positions.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view, ViewGroup.LayoutParams(100, 100))
        val end = System.currentTimeMillis() + 10000
        // Lottie parses the composition off the main thread, so the looper is idled until the
        // composition arrives or ten seconds pass.
        while (view.composition == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails the test if the composition never arrived.
        assertNotNull(view.composition)
        // One more idle lets main-looper work queued after the composition was set run before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle()
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** The repeat count that was set: Robolectric's animators run an infinite one only once. */
    private fun actualRepeatCount(view: GBLottieAnimatedView): Int {
        var animator: ValueAnimator? = null
        // Setting the progress fires the update listener, which is how the test gets hold of the
        // view's animator.
        view.addAnimatorUpdateListener { animator = it }
        view.progress = 0.1f
        return Shadow.extract<ShadowValueAnimator>(animator).actualRepeatCount
    }

    @Test
    fun lottieMediaGivesAConfiguredLottieView() {
        // Speed 2 with direction -1 gives -2. With loop false, the count of 3 becomes the repeat
        // count. Mode "bounce" maps to REVERSE. The two colours tint layer_1 green and layer_2
        // blue.
        request(lottie(""""speed":2,"loop":false,"count":3,"mode":"bounce","direction":-1,"backgroundColor":"#FF0000","colors":["#00FF00","#0000FF"]"""))
        val view = received as GBLottieAnimatedView
        assertEquals(-2f, view.speed)
        val bitmap = draw(view)
        assertEquals(3, actualRepeatCount(view))
        assertEquals(LottieDrawable.REVERSE, view.repeatMode)
        assertEquals(Color.RED, (view.background as ColorDrawable).color)
        assertEquals(Color.GREEN, bitmap.getPixel(25, 50))
        assertEquals(Color.BLUE, bitmap.getPixel(75, 50))
        // Autoplay is on by default here, so drawing started the animation exactly once.
        assertEquals(1, started)

        // A restart plays again and counts a second start. A pause stops playback, and a reset
        // puts progress back to 0.
        view.restartGBAnimation()
        assertTrue(view.isAnimating)
        assertEquals(2, started)
        view.pauseGBAnimation()
        assertFalse(view.isAnimating)
        view.progress = 0.5f
        view.resetProgressGBAnimation()
        assertEquals(0f, view.progress)
    }

    @Test
    fun lottieDefaultsLoopAndOneBadColourTintsNothing() {
        // One unreadable colour cancels all tinting, so layer_1 keeps the yellow from the file.
        request(lottie(""""colors":["#00FF00","nocolour"]"""))
        val view = received as GBLottieAnimatedView
        assertEquals(Color.YELLOW, draw(view).getPixel(25, 50))
        // With no loop settings, the animation repeats forever in RESTART mode at speed 1.
        assertEquals(LottieDrawable.INFINITE, actualRepeatCount(view))
        assertEquals(LottieDrawable.RESTART, view.repeatMode)
        assertEquals(1f, view.speed)
    }

    @Test
    fun playbackStartsOnlyWhenCallerAndSettingsAsk() {
        // Playback needs both the caller's flag and the autoplay setting. Each of these two
        // requests has only one of them on, so started stays 0.
        request(lottie(""""autoplay":true"""), animate = false)
        draw(received as GBLottieAnimatedView)
        request(lottie(""""autoplay":false"""))
        draw(received as GBLottieAnimatedView)
        assertEquals(0, started)
    }

    @Test
    fun missingAnimationFallsBackToTheImageOrFails() {
        // The file at this path is never written.
        val missing = File(context.cacheDir, "none.json").toURI().toString()
        // The animation cannot load, so the media's image is used instead; width 4 proves it is
        // the PNG.
        request(media("""{"type":"lottie","lottie":{"lottieFileUrl":"$missing"},"image":{"imageUrl":"${imageUrl()}"}}"""))
        assertEquals(4, ((received as GBImageView).drawable).intrinsicWidth)
        // A blank URL with no image to fall back on fails.
        request(media("""{"type":"lottie","lottie":{"lottieFileUrl":" "}}"""))
        assertTrue(failed)
        request(media("""{"type":"lottie","lottie":{"lottieFileUrl":"$missing"}}"""))
        assertTrue(failed)
    }

    @Test
    fun imageMediaOrNoAnimatedModuleGivesAStaticViewAndUnknownFails() {
        // An image media gets the scale type passed by the caller.
        request(media("""{"type":"image","image":{"imageUrl":"${imageUrl()}"}}"""))
        val view = received as GBImageView
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.scaleType)
        assertEquals(4, view.drawable.intrinsicWidth)
        // Type "video" fails even though an image is given.
        request(media("""{"type":"video","image":{"imageUrl":"${imageUrl()}"}}"""))
        assertTrue(failed)
        // Reloading the settings with an empty module list turns the animated-image module off.
        // The lottie media below then comes back as a plain GBImageView.
        Settings.load("""{"gbsettings":{"modules":[]}}""".byteInputStream())
        request(media("""{"type":"lottie","lottie":{"lottieFileUrl":"${lottieUrl()}"},"image":{"imageUrl":"${imageUrl()}"}}"""))
        assertTrue(received is GBImageView)
    }
}
