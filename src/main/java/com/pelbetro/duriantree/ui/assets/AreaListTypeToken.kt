/*
 * Captures the generic type List<Area> so Gson can parse area lists.
 */
package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Area

class AreaListTypeToken : TypeToken<List<Area>>() {

}
