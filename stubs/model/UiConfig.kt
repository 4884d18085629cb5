package model

/**
 * Stand-in for UpdateAppUtils' UiConfig (see update/UpdateAppUtils.kt): keeps the ui type.
 */
class UiConfig(val uiType: String)
