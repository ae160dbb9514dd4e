package com.obvizo.v2.core.articles.list.indicators

import android.graphics.Bitmap
import android.view.View
import com.obvizo.v2.core.data.images.GBImageLoader

/** Shows the thumbnail's frame when the thumbnail loads, and hides it when the load fails. */
class ThumbLoadListener(private val thumbBorder: View) : GBImageLoader.Listener {

    override fun onImageLoaded(bitmap: Bitmap) {
        thumbBorder.visibility = View.VISIBLE
    }

    override fun onImageFailed() {
        // GONE rather than INVISIBLE, so the frame of a failed thumbnail takes no space.
        thumbBorder.visibility = View.GONE
    }
}
