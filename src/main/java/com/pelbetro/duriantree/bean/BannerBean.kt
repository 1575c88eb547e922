/*
 * Holds a nullable banner image url for one banner entry.
 */
package com.pelbetro.duriantree.bean

data class BannerBean(val bannerImg: String?)
