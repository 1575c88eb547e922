package com.pelbetro.duriantree.ui.home.viewmodel

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for parsing an integer payload.
 */
class IntegerTypeToken : TypeToken<Int>()
