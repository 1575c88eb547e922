package com.pelbetro.duriantree.ui.assets

import com.pelbetro.duriantree.bean.Area

/**
 * The type argument List<Area> is kept in this class's generic superclass, so reflection can read
 * it despite erasure.
 */
class AreaListTypeToken : g.j.e.b0.a<List<Area>>() {

}
