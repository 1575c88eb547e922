/*
 * A second TypeToken for List<Area>, the same captured type as AreaListTypeToken.
 */
package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.Area

class AssetsAreaListTypeToken : TypeToken<List<Area>>()
