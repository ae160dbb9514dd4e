package com.obvizo.v2.modules.animatedimages.interfaces

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsMedia
import java.lang.ref.WeakReference

/** What the animated-image module offers: an animated view for a media, handed to the listener. */
interface IAnimatedImageModuleInterface {

    /**
     * Returns nothing; the outcome comes through one of the listener's callbacks. Because the
     * reference is weak, the caller must keep the listener alive until then.
     */
    fun getAnimatedImageView(context: Context, gbSettingsMedia: GBSettingsMedia, scaleType: ImageView.ScaleType, animatedImageViewListenerRef: WeakReference<AnimatedImageViewListener>, autoPlay: Boolean)

    /**
     * onImageViewReceived hands over the finished view. onImageViewFailed carries no reason.
     */
    interface AnimatedImageViewListener {
        fun onImageViewReceived(view: View)
        fun onImageViewFailed()
    }
}
