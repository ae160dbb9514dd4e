package com.obvizo.v2.core.common.utils

import android.app.Activity
import android.content.Intent

object IntentUtils {

    /** Opens the system's share chooser with the item's title and url. */
    fun share(activity: Activity, title: String, url: String?, id: String, sectionId: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, url)
        // The title heads the chooser as well as filling the subject.
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
