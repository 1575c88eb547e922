package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.Condition

/**
 * Carries the same Condition type argument as ConditionTypeToken, so either class yields that same
 * type.
 */
class ConditionTypeTokenAlt : g.j.e.b0.a<Condition>() {
}
