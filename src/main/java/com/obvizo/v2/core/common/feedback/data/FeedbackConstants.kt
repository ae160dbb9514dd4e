/*
 * Names of the feedback kinds that ImmersiveFeedbackManager performs.
 */
package com.obvizo.v2.core.common.feedback.data

object FeedbackConstants {
    enum class FeedbackName { ACTIONTOOLBAR }
}
