/*
 * Accepts a pair of an Int and a nullable String, and its body does nothing.
 */
package com.pelbetro.duriantree.ui.home.viewmodel

fun UpdatePushIdPairHandler(pair: Pair<Int, String?>) {

}
