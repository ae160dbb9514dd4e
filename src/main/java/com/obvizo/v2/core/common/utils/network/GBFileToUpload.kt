package com.obvizo.v2.core.common.utils.network

import java.io.File

/** A file that a form sends; fileName names it in the form's data. */
class GBFileToUpload(val filePath: String) {
    /**
     * The last path segment, so "/tmp/photo.jpg" gives "photo.jpg".
     */
    val fileName: String
        get() = File(filePath).name
}
