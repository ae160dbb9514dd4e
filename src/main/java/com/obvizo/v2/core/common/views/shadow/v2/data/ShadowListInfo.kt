package com.obvizo.v2.core.common.views.shadow.v2.data

/** Which row of the list this is, and the space between the row's bounds and the card. */
class ShadowListInfo(val isFirst: Boolean, val isLast: Boolean, val paddings: Paddings = Paddings()) {

    /**
     * All four default to zero, so Paddings() means no gap on any side.
     */
    class Paddings(val paddingLeft: Int = 0, val paddingTop: Int = 0, val paddingRight: Int = 0, val paddingBottom: Int = 0)
}
