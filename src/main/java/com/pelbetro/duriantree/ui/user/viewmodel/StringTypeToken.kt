/*
 * Gson type token for String, captured by subclassing TypeToken.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
