/*
 * Gson type token for Boolean, captured by subclassing TypeToken.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.google.gson.reflect.TypeToken

class BooleanResultTypeToken : TypeToken<Boolean>()
