/*
 * Maps a feedback name to a platform haptic effect on a view.
 */
package com.obvizo.v2.core.common.feedback

import android.view.HapticFeedbackConstants
import android.view.View
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants

/** Haptic feedback for the app's actions. */
object ImmersiveFeedbackManager {

    /**
     * ACTIONTOOLBAR plays the virtual-key tick; the view's own haptic setting can still suppress
     * it.
     */
    fun performFeedback(feedbackName: FeedbackConstants.FeedbackName, view: View) {
        when (feedbackName) {
            FeedbackConstants.FeedbackName.ACTIONTOOLBAR -> view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
    }
}
