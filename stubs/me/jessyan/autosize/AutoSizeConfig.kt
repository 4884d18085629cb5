package me.jessyan.autosize

/**
 * Stand-in for AndroidAutoSize's AutoSizeConfig (not served): keeps its switch.
 */
class AutoSizeConfig private constructor() {
    var isExcludeFontScale = false

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance(): AutoSizeConfig = instance
    }
}
