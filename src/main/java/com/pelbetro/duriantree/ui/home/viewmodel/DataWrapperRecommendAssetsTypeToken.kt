/*
 * Preserves DataWrapper<RecommendAssets> through type erasure so Gson can build the wrapped
 * recommend assets.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.RecommendAssets

import com.google.gson.reflect.TypeToken

class DataWrapperRecommendAssetsTypeToken:TypeToken<DataWrapper<RecommendAssets>>()
