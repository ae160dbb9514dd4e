/*
 * Builds a Lottie view from settings. It checks the settings, loads the animation JSON through the
 * data manager by file URL, then applies speed, repeats, direction, background and per-layer
 * tints, and starts playback if allowed. Invalid settings, missing content or any thrown exception
 * give null, which the bridge reports as failure.
 */
package com.obvizo.v2.gblottiemodule

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.getTAG
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.settings.GBSettingsLottie
import com.obvizo.v2.gblottiemodule.views.GBLottieAnimatedView

object LottieManager {

    fun getLottieView(context: Context, gbSettingsLottie: GBSettingsLottie, autoPlay: Boolean):GBLottieAnimatedView? {
        if (gbSettingsLottie.isValid()) {
            try {
                DataManager.instance().getLottieFileContent(gbSettingsLottie.fileUrl)?.let {
                    val lottieAnimationView = GBLottieAnimatedView(context)
                    lottieAnimationView.setAnimationFromJson(it ,gbSettingsLottie.fileUrl)
                    lottieAnimationView.speed = gbSettingsLottie.speed
                    // Loop overrides count. With loop off and count 2, the animation repeats twice
                    // after its first run.
                    lottieAnimationView.repeatCount = if(gbSettingsLottie.loop) LottieDrawable.INFINITE else gbSettingsLottie.count
                    lottieAnimationView.repeatMode = when (gbSettingsLottie.mode) {
                        GBSettingsLottie.LottieAnimationMode.BOUNCE -> LottieDrawable.REVERSE
                        else -> LottieDrawable.RESTART
                    }
                    // Reversal negates the speed already set, so it must follow the speed
                    // assignment or it would be overwritten.
                    if (gbSettingsLottie.direction == GBSettingsLottie.LottieAnimationDirection.REVERSE)
                        lottieAnimationView.reverseAnimationSpeed()
                    // A value of 0 leaves the view's background untouched.
                    if (gbSettingsLottie.backgroundColor != 0)
                        lottieAnimationView.setBackgroundColor(gbSettingsLottie.backgroundColor)
                    if (gbSettingsLottie.colors.isNotEmpty()){
                        // Errors while registering the tint callbacks are logged here, and the
                        // view is still returned without the tints.
                        try{
                            // Tint the layers named layer_1, layer_2, ... with the configured colors in order
                            gbSettingsLottie.colors.forEachIndexed { i, color ->
                                lottieAnimationView.addValueCallback(
                                        KeyPath("layer_${i+1}", "**"), LottieProperty.COLOR_FILTER
                                ) { PorterDuffColorFilter(color!!, PorterDuff.Mode.SRC_ATOP) }
                            }
                        }catch (e: Exception){
                            GBLog.e(lottieAnimationView.getTAG(), e.message, e)
                        }
                    }
                    // Playback starts only when both the caller and the settings allow it.
                    // Otherwise the view is returned paused.
                    if (autoPlay && gbSettingsLottie.autoplay) lottieAnimationView.playAnimation()

                    return lottieAnimationView
                }
            } catch (e: Exception) {
                // Any failure in loading or setup ends here and falls through to the null return.
                GBLog.e(this.getTAG(), e.message, e)
            }
        }

        return null
    }

}
