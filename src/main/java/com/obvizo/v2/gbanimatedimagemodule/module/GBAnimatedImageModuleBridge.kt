/*
 * Routes a request for an animated image view by media type. Lottie media goes to the Lottie
 * module's bridge only while that module is activated, and every other case reports failure to the
 * listener. The listener is held weakly, so once it has been collected no callback reaches anyone.
 */
package com.obvizo.v2.gbanimatedimagemodule.module

import android.content.Context
import android.widget.ImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsMedia
import com.obvizo.v2.gbanimatedimagemodule.module.lottie.GBLottieModuleManager
import com.obvizo.v2.gbanimatedimagemodule.module.lottie.interfaces.ILottieInterface
import com.obvizo.v2.modules.animatedimages.interfaces.IAnimatedImageModuleInterface
import java.lang.ref.WeakReference

class GBAnimatedImageModuleBridge : IAnimatedImageModuleInterface {

    override fun getAnimatedImageView(context: Context, gbSettingsMedia: GBSettingsMedia, scaleType: ImageView.ScaleType, animatedImageViewListenerRef: WeakReference<IAnimatedImageModuleInterface.AnimatedImageViewListener>, autoPlay: Boolean) {

        // Both checks must pass. Any other media type, or Lottie media while the module is
        // inactive, falls through to the failure callback instead of producing a view.
        if (gbSettingsMedia.type == GBSettingsMedia.MediaType.LOTTIE && GBLottieModuleManager.isModuleActivated){
            // The result comes back through the forwarded listener, not as a return value.
            GBLottieModuleManager.getBridgeImplementation<ILottieInterface>().getMediaAnimatedView(context, gbSettingsMedia.lottie, scaleType, animatedImageViewListenerRef, autoPlay)
        }else{
            animatedImageViewListenerRef.get()?.onImageViewFailed()
        }
        

    }
}
