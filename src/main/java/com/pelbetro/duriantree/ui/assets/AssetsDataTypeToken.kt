/*
 * Subclassing TypeToken keeps AuctionData as the type Gson deserializes into.
 */
package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.AuctionData

class AssetsDataTypeToken : TypeToken<AuctionData>()
