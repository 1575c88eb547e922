/*
 * Captures List<String> as a Gson TypeToken, keeping the element type past erasure.
 */
package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
