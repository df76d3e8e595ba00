package com.telvebex.device.example.extensions

// Treats blank text and the literal "null" as empty
internal fun String.isWhiteSpace() : Boolean {
    // Trimming first means " null " also counts as empty.
    val trimmed = this.trim()
    return trimmed.isEmpty() || trimmed == "null"
}
