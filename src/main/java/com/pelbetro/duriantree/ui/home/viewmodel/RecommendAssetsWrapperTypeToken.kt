/*
 * Captures DataWrapper<RecommendAssets> for Gson, the same type
 * DataWrapperRecommendAssetsTypeToken captures.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.RecommendAssets

import com.google.gson.reflect.TypeToken

class RecommendAssetsWrapperTypeToken:TypeToken<DataWrapper<RecommendAssets>>()
