/*
 * Captures the List<AnnouncementType> generic type so Gson can deserialize announcement type
 * lists.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.AnnouncementType

import com.google.gson.reflect.TypeToken

class AnnouncementTypeListTypeToken:TypeToken<List<AnnouncementType>>()
