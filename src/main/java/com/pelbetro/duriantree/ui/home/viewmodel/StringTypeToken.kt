package com.pelbetro.duriantree.ui.home.viewmodel

import com.google.gson.reflect.TypeToken

/**
 * The subclass lets Gson read the String type argument at runtime.
 */
class StringTypeToken:TypeToken<String>()
