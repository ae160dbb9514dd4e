/*
 * Looks up display texts in the app's string resources through the application context, with one
 * getter per text.
 */
package com.obvizo.v2.core.data.languages

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.R

/** The app's texts, read from its string resources. */
object Languages {

    /** The pattern of an hour, such as 09:05. */
    const val GB_DATEHOUR = "HH:mm"

    /**
     * Each call resolves the string again against the application context's current configuration.
     */
    private fun get(id: Int): String = GBUIKit.appContext.getString(id)

    fun getCondensedToolbarComment() = get(R.string.condensed_toolbar_comment)
    fun getCondensedToolbarShare() = get(R.string.condensed_toolbar_share)
    fun getCondensedToolbarSaveBookmark() = get(R.string.condensed_toolbar_save_bookmark)
    fun getCondensedToolbarDeleteBookmark() = get(R.string.condensed_toolbar_delete_bookmark)
    fun getAccessibilityToolbarCommentButton() = get(R.string.accessibility_toolbar_comment_button)
    fun getAccessibilityToolbarShareButton() = get(R.string.accessibility_toolbar_share_button)
}
