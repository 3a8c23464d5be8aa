package com.melnerix.notify.icontrol.xnoty.forios.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextClock

/**
 * The status-bar clock. TextClock picks the 24 h or the 12 h pattern from the system setting
 * (Settings.System.TIME_12_24, written by changeHourFormat) and redraws when it changes.
 */
class ITextClock : TextClock {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Patterns set in XML are kept.
        if (format12Hour == null) format12Hour = "h:mm a"
        if (format24Hour == null) format24Hour = "HH:mm"
    }
}
