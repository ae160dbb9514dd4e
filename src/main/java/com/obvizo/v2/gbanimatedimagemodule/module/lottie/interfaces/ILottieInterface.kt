package com.obvizo.v2.gbanimatedimagemodule.module.lottie.interfaces

import android.content.Context
import android.widget.ImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsLottie
import com.obvizo.v2.modules.animatedimages.interfaces.IAnimatedImageModuleInterface
import java.lang.ref.WeakReference

/** What the Lottie module offers: a Lottie view for the settings, handed to the listener. */
interface ILottieInterface {

    /**
     * Returns nothing; the view arrives through the listener. The reference is weak, so a listener
     * held by nothing else may be gone before the view is ready.
     */
    fun getMediaAnimatedView(context: Context, gbSettingsLottie: GBSettingsLottie, cropType: ImageView.ScaleType, animatedImageListenerRef: WeakReference<IAnimatedImageModuleInterface.AnimatedImageViewListener>, autoPlay: Boolean)
}
