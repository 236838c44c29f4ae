/*
 * Display record holding texts, a colour and a drawable id; collColour trims its value or falls
 * back to "#284C5D" when empty.
 */
package com.bu.taociguan.app.model

class FeaturesEntity(color: String, drawable: Int) {
    var title: String = ""
    var subTitle: String = ""
    var content: String = ""
    var wenwuName: String = ""
    var collColour: String = color
        get() {
            return if (field.isNotEmpty()) field.trim() else "#284C5D"
        }
    var drawable: Int = drawable

    /**
     * Also sets wenwuName and content; title and subTitle stay empty.
     */
    constructor(color: String, drawable: Int, name: String, content: String) : this(color, drawable) {
        this.wenwuName = name
        this.content = content
    }
}
