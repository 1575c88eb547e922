/*
 * Keeps the DataWrapper<Announcement> type argument visible at runtime so Gson can parse the
 * wrapped announcement.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.Announcement
import com.pelbetro.duriantree.bean.DataWrapper

import com.google.gson.reflect.TypeToken

class AnnouncementWrapperTypeToken:TypeToken<DataWrapper<Announcement>>()
