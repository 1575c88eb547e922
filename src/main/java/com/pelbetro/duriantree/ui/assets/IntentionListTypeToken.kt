/*
 * Subclassing TypeToken preserves the generic List<Intention> type, which erasure would otherwise
 * lose.
 */
package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Intention

class IntentionListTypeToken : TypeToken<List<Intention>>()
