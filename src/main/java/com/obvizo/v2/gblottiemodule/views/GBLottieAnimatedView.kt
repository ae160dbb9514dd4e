/*
 * Lottie view that implements the app's animated-view controls by mapping each one onto Lottie
 * playback calls.
 */
package com.obvizo.v2.gblottiemodule.views

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.obvizo.v2.core.common.animations.AnimatedViewsUtils.GBAnimatedView

class GBLottieAnimatedView: LottieAnimationView, GBAnimatedView {

    override fun pauseGBAnimation() {
        pauseAnimation()
    }

    override fun restartGBAnimation() {
        // Rewinds to the first frame before playing.
        progress = 0f
        playAnimation()
    }

    override fun resetProgressGBAnimation() {
        // Only moves to the first frame and does not start playback.
        progress = 0f
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)
}
