package com.melnerix.notify.icontrol.xnoty.forios.view

/**
 * time is in milliseconds. For example, 125000 gives "02:05".
 */
fun changeTime(time: Long): String {
    val h = time / 1000 / 60 / 60 % 60
    // Minutes wrap at 60, so 3600000 gives "00:00".
    val m = time / 1000 / 60 % 60
    val s = time / 1000 % 60
    val buil = StringBuilder()
    if (m < 10) {
        buil.append("0$m:")
    } else {
        if (m > 60)
            buil.append("$h:$m:")
        else buil.append("$m:")
    }

    if (s < 10) {
        buil.append("0$s")
    } else {
        buil.append("$s")
    }
    return buil.toString()
}
