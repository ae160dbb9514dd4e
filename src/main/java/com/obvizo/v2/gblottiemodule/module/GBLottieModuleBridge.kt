/*
 * Implements the Lottie interface by asking LottieManager for a view, applying the requested scale
 * type, and handing the view to the weakly held listener. A null view triggers the listener's
 * failure callback.
 */
package com.obvizo.v2.gblottiemodule.module

import android.content.Context
import android.widget.ImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsLottie
import com.obvizo.v2.gbanimatedimagemodule.module.lottie.interfaces.ILottieInterface
import com.obvizo.v2.gblottiemodule.LottieManager
import com.obvizo.v2.modules.animatedimages.interfaces.IAnimatedImageModuleInterface
import java.lang.ref.WeakReference

class GBLottieModuleBridge: ILottieInterface {

    override fun getMediaAnimatedView(
            context: Context,
            gbSettingsLottie: GBSettingsLottie,
            cropType: ImageView.ScaleType,
            animatedImageListenerRef: WeakReference<IAnimatedImageModuleInterface.AnimatedImageViewListener>,
            autoPlay: Boolean
    ) {
         // If the listener has already been collected, both branches do nothing.
         LottieManager.getLottieView(context, gbSettingsLottie, autoPlay)?.apply { scaleType = cropType }?.let {
            animatedImageListenerRef.get()?.onImageViewReceived(it)
        } ?: animatedImageListenerRef.get()?.onImageViewFailed()
    }
}
