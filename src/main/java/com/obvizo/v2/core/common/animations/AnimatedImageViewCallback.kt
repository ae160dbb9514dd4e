package com.obvizo.v2.core.common.animations

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsMedia
import com.obvizo.v2.modules.animatedimages.interfaces.IAnimatedImageModuleInterface
import java.lang.ref.WeakReference

/**
 * Passes the module's view on to the listener; when the module fails, the static image stands in
 * for it if the media has a valid one.
 */
class AnimatedImageViewCallback(
    private val animatedImagesListenerRef: WeakReference<AnimatedImagesManager.AnimatedImagesListener>,
    private val gbSettingsMedia: GBSettingsMedia,
    private val context: Context,
    private val scaleType: ImageView.ScaleType
) : IAnimatedImageModuleInterface.AnimatedImageViewListener {

    /**
     * The listener is held weakly, so once it is gone, results are dropped.
     */
    override fun onImageViewReceived(view: View) {
        animatedImagesListenerRef.get()?.onAnimatedImageRetrieveSuccess(view)
    }

    override fun onImageViewFailed() {
        // The fallback is reported as a success, so the listener can't tell the static image from
        // an animated one.
        if (gbSettingsMedia.image.isValid) {
            animatedImagesListenerRef.get()?.onAnimatedImageRetrieveSuccess(AnimatedImagesManager.getSimpleImageView(context, gbSettingsMedia.image, scaleType))
        } else {
            animatedImagesListenerRef.get()?.onAnimatedImageRetrieveFail()
        }
    }
}
