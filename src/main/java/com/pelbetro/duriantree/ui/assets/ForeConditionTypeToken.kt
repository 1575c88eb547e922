/*
 * Same captured type as ConditionTypeToken: a single Condition, for Gson parsing.
 */
package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Condition

class ForeConditionTypeToken : TypeToken<Condition>() {
}
