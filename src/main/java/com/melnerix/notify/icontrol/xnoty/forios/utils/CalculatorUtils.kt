/*
 * Evaluates an expression string with the Rhino JavaScript engine from javax.script and returns
 * its result as text, or "" if any step throws, including when no engine named rhino is found.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import com.base.helper.log

import javax.script.ScriptEngineManager

fun makeResult(string: String): String {
    var result = ""
    try {
        var input = string.replace(" ","")
        input = input.trim()
        log("Calculator: $input")
        val manager = ScriptEngineManager()
        val engine = manager.getEngineByName("rhino")
        result =  engine.eval(input).toString()
    } catch (e: Exception) {

    }
    return result
}
