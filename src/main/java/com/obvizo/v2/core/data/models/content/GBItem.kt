/*
 * Reads an item's id, title, url and thumbnail from its JSON node; a missing or null id or title
 * becomes an empty string, while url and thumbnail become null.
 */
package com.obvizo.v2.core.data.models.content

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings

/** A content item, read from its JSON. */
open class GBItem(node: JsonNode) {
    val id: String = Settings.getString(node, "id", "")!!
    val title: String = Settings.getString(node, "title", "")!!
    val url: String? = Settings.getString(node, "url", null)
    val thumbnail: String? = Settings.getString(node, "thumbnail", null)
}
