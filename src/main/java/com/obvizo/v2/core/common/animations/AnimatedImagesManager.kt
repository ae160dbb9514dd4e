/*
 * Chooses how to build a view for a media setting and reports the result through a weakly held
 * listener. Unknown media fails at once, and non-image media goes to the animated-image module
 * when that module is activated. Otherwise a valid static image is wrapped in a plain image view,
 * and anything else fails. A result is dropped silently if the listener has already been
 * collected.
 */
package com.obvizo.v2.core.common.animations

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.core.data.models.settings.GBSettingsMedia
import com.obvizo.v2.modules.animatedimages.GBAnimatedImageModuleManager
import com.obvizo.v2.modules.animatedimages.interfaces.IAnimatedImageModuleInterface

import java.lang.ref.WeakReference

object AnimatedImagesManager {

    interface AnimatedImagesListener {
        fun onAnimatedImageRetrieveSuccess(animatedView: View)
        fun onAnimatedImageRetrieveFail()
    }

    fun getAnimatedImageView(context: Context, gbSettingsMedia: GBSettingsMedia, animatedImagesListenerRef: WeakReference<AnimatedImagesListener>, scaleType: ImageView.ScaleType, animate: Boolean) {
        // Branch order matters: with the module off, a non-image media whose image is valid still
        // falls through to the static image view.
        if (gbSettingsMedia.type === GBSettingsMedia.MediaType.UNKNOWN) {
            animatedImagesListenerRef.get()?.onAnimatedImageRetrieveFail()
        }
        else if (GBAnimatedImageModuleManager.isModuleActivated && gbSettingsMedia.type !== GBSettingsMedia.MediaType.IMAGE) {
            // The module holds the callback weakly, so it is kept here until the module answers.
            val callback = AnimatedImageViewCallback(animatedImagesListenerRef, gbSettingsMedia, context, scaleType)
            (GBAnimatedImageModuleManager.getBridgeImplementation() as IAnimatedImageModuleInterface).getAnimatedImageView(context, gbSettingsMedia, scaleType, WeakReference(callback), animate)
        }
        else if (gbSettingsMedia.image.isValid) {
            animatedImagesListenerRef.get()?.onAnimatedImageRetrieveSuccess(getSimpleImageView(context, gbSettingsMedia.image, scaleType))
        }
        else {
            animatedImagesListenerRef.get()?.onAnimatedImageRetrieveFail()
        }
    }

    /**
     * Builds the static fallback view synchronously, drawing the bitmap DataManager holds for the
     * image URL; the scale type is applied as given.
     */
    fun getSimpleImageView(context: Context, image: GBSettingsImage, type: ImageView.ScaleType?): GBImageView {
        val img = GBImageView(context)
        img.scaleType = type
        img.setImageBitmap(DataManager.instance().getSettingsBitmap(image.imageUrl))
        return img
    }

}
