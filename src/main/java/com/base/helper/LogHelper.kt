/*
 * log accepts a message and discards it, since its body is empty.
 */
package com.base.helper

fun log(mess: String) {
}
