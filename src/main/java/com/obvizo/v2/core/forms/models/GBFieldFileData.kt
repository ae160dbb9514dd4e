/*
 * Tracks a file field through a media path, a pending upload and an optional thumbnail. Only the
 * upload's file name goes into the form JSON, and the upload itself is handed out separately by
 * getFieldDataToUpload.
 */
package com.obvizo.v2.core.forms.models

import android.graphics.Bitmap
import com.obvizo.v2.core.common.utils.network.GBFileToUpload

class GBFieldFileData(fieldObjectSettings: GBFieldObjectSettings) : GBFieldDataCommon(fieldObjectSettings) {

    private var mediaFilePath: String? = null
    var fileToUpload: GBFileToUpload? = null
    var thumbnailBitmap: Bitmap? = null

    init {
        initializeData()
    }

    fun initializeData() {

    }

    fun setMediaFilePath(mediaFilePath: String?) {
        this.mediaFilePath = mediaFilePath
    }

    override fun isFieldFilled(): Boolean {
        // Either a path or a pending upload counts as filled. With only a path set, getFieldData
        // sends an empty name.
        return !mediaFilePath.isNullOrEmpty() || fileToUpload != null
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    override fun getFieldData(): String {
        return formatToJson(if (fileToUpload == null) "" else fileToUpload!!.fileName)
    }

    override fun resetData() {
        mediaFilePath = null
        fileToUpload = null
        thumbnailBitmap = null
    }

    private fun formatToJson(value: String): String {
        return "\"${fieldObjectSettings.fieldId}\":\"${cleanQuotes(value)}\""
    }

    fun getFieldDataToUpload(): GBFileToUpload? {
        return fileToUpload
    }
}
