/*
 * One-method callback whose implementers are handed an Activity.
 */
package com.elvara.movie.utils

import android.app.Activity

interface FrontDeskHandler {
    fun onFrontDesk(activity: Activity)
}
