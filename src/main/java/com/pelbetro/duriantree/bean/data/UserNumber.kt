/*
 * A user count and an overall user count, both nullable.
 */
package com.pelbetro.duriantree.bean.data

data class UserNumber(val userNumber: Int?, val userNumberAll: Int?)
