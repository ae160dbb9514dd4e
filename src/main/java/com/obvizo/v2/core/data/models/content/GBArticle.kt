package com.obvizo.v2.core.data.models.content

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings

/** An article, read from its JSON. */
class GBArticle(node: JsonNode) : GBItem(node) {
    /**
     * Missing keys give null here; largeThumbnailByDensity then falls back to the thumbnail.
     */
    val largeThumbnail: String? = Settings.getString(node, "largeThumbnail", null)
    val disqusUrl: String? = Settings.getString(node, "disqusUrl", null)
    val disqusIdentifier: String? = Settings.getString(node, "disqusIdentifier", null)
    val commentsUrl: String? = Settings.getString(node, "commentsUrl", null)
    val commentsPostUrl: String? = Settings.getString(node, "commentsPostUrl", null)
    val isCommentsEnabled: Boolean = Settings.getBool(node, "commentsEnabled", false)
    /**
     * A missing count reads as 0, which [nbcomments] prints as "0".
     */
    val nbComments: Int = Settings.getInt(node, "nbComments", 0)
    val isAvailableForSubscription: Boolean = Settings.getBool(node, "availableForSubscription", false)
    /**
     * Unlike the other flags, a missing fullVersion counts as the full article.
     */
    val isFullVersion: Boolean = Settings.getBool(node, "fullVersion", true)
    /**
     * The non-null default keeps this !! from throwing when the key is missing or null.
     */
    val author: String = Settings.getString(node, "author", "")!!
    val authorAvatarUrl: String? = Settings.getString(node, "authorAvatarUrl", null)
    val date: String = Settings.getString(node, "date", "")!!

    /** The large thumbnail, or the thumbnail where the article has none. */
    val largeThumbnailByDensity: String?
        get() = largeThumbnail ?: thumbnail

    /** Puts the article's values in place of the tags [title], [author], [date] and [nbcomments]. */
    fun replaceTagsInString(template: String?): String = (template ?: "")
        .replace("[title]", title)
        .replace("[author]", author)
        .replace("[date]", date)
        .replace("[nbcomments]", nbComments.toString())
}
