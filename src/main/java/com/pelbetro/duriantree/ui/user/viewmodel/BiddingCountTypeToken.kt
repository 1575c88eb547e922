/*
 * Gson type token for BiddingCount, captured by subclassing TypeToken.
 */
package com.pelbetro.duriantree.ui.user.viewmodel

import com.google.gson.reflect.TypeToken
import com.pelbetro.duriantree.bean.BiddingCount

class BiddingCountTypeToken : TypeToken<BiddingCount>()
