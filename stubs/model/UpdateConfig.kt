package model

/**
 * Stand-in for UpdateAppUtils' UpdateConfig (see update/UpdateAppUtils.kt): keeps the switches the
 * caller passes.
 */
class UpdateConfig(vararg val switches: Boolean)
