package com.obvizo.v2.core.common.utils

import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Keeps serializable objects as files named by their key under the given folder.
 */
class DiskCache(val path: String) {

    fun saveObject(obj: Serializable, key: String) {
        // Creates the folder and any missing parents first. An existing file for the key is
        // overwritten.
        File(path).mkdirs()
        ObjectOutputStream(File(path, key).outputStream()).use { it.writeObject(obj) }
    }

    /** The object saved under the key, or null when there is none or it can't be read. */
    fun getObject(key: String): Any? = try {
        ObjectInputStream(File(path, key).inputStream()).use { it.readObject() }
    } catch (e: Exception) {
        null
    }

    fun remove(key: String) {
        // Removing a key that has no file does nothing.
        File(path, key).delete()
    }
}
