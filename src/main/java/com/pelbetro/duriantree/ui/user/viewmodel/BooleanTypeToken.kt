/*
 * Describes the same Boolean type as BooleanResultTypeToken, so Gson gets an identical type from
 * either.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
