/*
 * Gives Gson the Condition type through a TypeToken subclass, for parsing.
 */
package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Condition

class ConditionTypeToken : TypeToken<Condition>() {
}
