package com.obvizo.v2.core.common.animations

object AnimatedViewsUtils {

    /** The playback controls that every animated view answers. */
    interface GBAnimatedView {
        fun pauseGBAnimation()
        fun restartGBAnimation()
        fun resetProgressGBAnimation()
    }
}
