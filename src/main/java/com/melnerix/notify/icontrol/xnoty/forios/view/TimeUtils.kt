package com.melnerix.notify.icontrol.xnoty.forios.view

/**
 * time is in milliseconds. For example, 125000 gives "02:05" and 3725000 gives "1:02:05".
 */
fun changeTime(time: Long): String {
    val h = time / 1000 / 60 / 60
    // Minutes wrap at 60; the hours are shown in front only when there are any.
    val m = time / 1000 / 60 % 60
    val s = time / 1000 % 60
    val buil = StringBuilder()
    if (h > 0)
        buil.append("$h:")
    if (m < 10) {
        buil.append("0$m:")
    } else {
        buil.append("$m:")
    }

    if (s < 10) {
        buil.append("0$s")
    } else {
        buil.append("$s")
    }
    return buil.toString()
}
