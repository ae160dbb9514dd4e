package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import com.obvizo.v2.core.data.content.DataManager
import java.util.concurrent.Executors

/**
 * Loads a bitmap from its URL off the main thread and shows it in a view:
 * GBImageLoader.init().url(url).displayInto(view)...loadImage().
 */
class GBImageLoader private constructor() {

    interface Listener {
        fun onImageLoaded(bitmap: Bitmap)
        fun onImageFailed()
    }

    private var url: String? = null
    private var view: ImageView? = null
    private var defaultBitmap: Bitmap? = null
    private var useCache = false
    private var hideViewIfFails = false
    private var resize = true
    private var listener: Listener? = null

    fun url(url: String?) = apply { this.url = url }

    fun displayInto(view: ImageView) = apply { this.view = view }

    /** Shown until the bitmap is loaded. */
    fun defaultBitmap(bitmap: Bitmap?) = apply { defaultBitmap = bitmap }

    /** Keeps the bitmap in memory, and takes it from there when it is already kept. */
    fun useCache() = apply { useCache = true }

    fun hideViewIfFails() = apply { hideViewIfFails = true }

    /** Shows the bitmap at its own size rather than scaled to the view's. */
    fun noResize() = apply { resize = false }

    fun listener(listener: Listener) = apply { this.listener = listener }

    fun loadImage() {
        // The view remembers the last url asked for it, so a recycled view shows only that one.
        view?.tag = url
        val cached = url?.let { cache.get(it) }
        // The cache is read even without useCache, but a hit is used only when useCache is set.
        if (useCache && cached != null) return show(cached)
        // With no default bitmap, the view keeps its old image until the load ends.
        defaultBitmap?.let { view?.setImageBitmap(it) }
        executor.execute {
            val bitmap = DataManager.instance().getSettingsBitmap(url)
            mainHandler.post {
                // A result for a url the view no longer asks for is dropped, with no listener
                // call. Without a view, the listener always gets the result.
                if (view != null && view?.tag != url) return@post
                if (bitmap != null) {
                    // The url is non-null here, because a null url reads no bitmap. The full-size
                    // bitmap is cached, not the scaled one.
                    if (useCache) cache.put(url, bitmap)
                    show(bitmap)
                } else {
                    if (hideViewIfFails) view?.visibility = View.GONE
                    listener?.onImageFailed()
                }
            }
        }
    }

    private fun show(bitmap: Bitmap) {
        view?.let {
            it.visibility = View.VISIBLE
            // Scaled only once the view is laid out; before that, or after noResize, the bitmap
            // goes in as it is.
            it.setImageBitmap(if (resize && it.width > 0 && it.height > 0) Bitmap.createScaledBitmap(bitmap, it.width, it.height, true) else bitmap)
        }
        // The listener gets the unscaled bitmap.
        listener?.onImageLoaded(bitmap)
    }

    companion object {
        /**
         * Sized in bytes: 16 MiB holds four 1024x1024 ARGB_8888 bitmaps of 4 MiB each.
         */
        private val cache = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }
        /**
         * At most two loads run at once; the rest wait in the queue.
         */
        private val executor = Executors.newFixedThreadPool(2)
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * A new builder for each load, so options never carry over between loads.
         */
        fun init() = GBImageLoader()
    }
}
