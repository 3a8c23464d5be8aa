/*
 * Holds one shared typeface in the lazily created intance singleton and applies it to any TextView
 * or EditText passed to set; other objects are ignored.
 */
package com.base.helper

import android.graphics.Typeface
import android.widget.EditText
import android.widget.TextView

class TypefaceHelper {

    var currentTypeface: Typeface? = null

    fun set(any: Any) {
        if (any is EditText) {
            any.typeface = currentTypeface
        } else if (any is TextView) {
            any.typeface = currentTypeface
        }
    }

    fun create(name: String) {

    }

    companion object {
        val intance: TypefaceHelper by lazy {
            TypefaceHelper()
        }
    }
}
