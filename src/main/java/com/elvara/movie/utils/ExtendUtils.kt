/*
 * Adds a phone check: eleven digits, 1, then 3-9, then nine digits.
 */
package com.elvara.movie.utils

object ExtendUtils {
    fun String.isPhone() = Regex("^1([3456789])\\d{9}$").matches(this)
}
