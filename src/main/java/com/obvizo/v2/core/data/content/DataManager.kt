package com.obvizo.v2.core.data.content

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.getTAG
import com.obvizo.v2.core.data.models.content.GBItem
import java.io.File
import java.net.URL

/**
 * The app's data: files read from their URL (file: or http:), and the favorites, kept on the device.
 */
class DataManager private constructor() {

    private val favorites
        get() = GBUIKit.appContext.getSharedPreferences("favorites", Context.MODE_PRIVATE)

    /**
     * Typefaces are kept per URL, so each is fetched only once. A DEFAULT from a failed read is
     * kept too.
     */
    private val typefaces = HashMap<String, Typeface>()

    private fun readBytes(url: String?): ByteArray? = try {
        // A string that Utils.isStringValid rejects gives null without opening a stream. Any read
        // error is logged and also gives null.
        if (Utils.isStringValid(url)) URL(url).openStream().use { it.readBytes() } else null
    } catch (e: Exception) {
        GBLog.e(getTAG(), e.message, e)
        null
    }

    /** The Lottie file's text, or null when it can't be read. */
    fun getLottieFileContent(url: String?): String? = readBytes(url)?.toString(Charsets.UTF_8)

    /** The decoded bitmap, or null when it can't be read. */
    fun getSettingsBitmap(url: String?): Bitmap? = readBytes(url)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** The font file at that URL, else the default typeface. */
    fun getTypeface(urlFont: String?): Typeface {
        if (urlFont == null) return Typeface.DEFAULT
        return typefaces.getOrPut(urlFont) {
            try {
                // One cache file per URL hash code. A failed read leaves any earlier file in
                // place, and that file is loaded.
                val file = File(GBUIKit.appContext.cacheDir, "font_" + urlFont.hashCode())
                readBytes(urlFont)?.let { file.writeBytes(it) }
                Typeface.createFromFile(file)
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
        }
    }

    fun isFavorite(item: GBItem): Boolean = favorites.contains(item.id)

    /** Keeps the item's id with the section it was added from. */
    fun addFavorite(item: GBItem, sectionId: String) {
        // Adding the same item again overwrites the stored section id with the new one.
        favorites.edit().putString(item.id, sectionId).apply()
    }

    fun deleteFavorite(item: GBItem) {
        favorites.edit().remove(item.id).apply()
    }

    companion object {
        /**
         * lazy's default mode builds a single instance even when first reached from several
         * threads.
         */
        private val instance by lazy { DataManager() }

        fun instance(): DataManager = instance
    }
}
