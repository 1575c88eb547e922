package com.pelbetro.duriantree.ui.assets

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.AuctionData

/**
 * Captures the same AuctionData type as AssetsDataTypeToken; either token works.
 */
class AuctionDataTypeToken : TypeToken<AuctionData>()
