package com.obvizo.v2.data

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.gbuikit.GBUIKit

/** Loads the app's own settings.json with its news section changed by [change]. */
fun loadNewsSettings(change: (news: ObjectNode) -> Unit) {
    val mapper = ObjectMapper()
    val root = mapper.readTree(GBUIKit.appContext.assets.open("settings.json"))
    // Jackson's path gives a missing node for an absent key, so this cast throws unless news is an
    // object.
    change(root.path("gbsettings").path("sections").path("news") as ObjectNode)
    // Writes the changed tree back out so Settings reads the edit.
    Settings.load(mapper.writeValueAsBytes(root).inputStream())
}
