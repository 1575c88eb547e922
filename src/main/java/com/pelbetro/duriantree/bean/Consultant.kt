/*
 * Holds a consultant's name, phone and avatar, each of them nullable.
 */
package com.pelbetro.duriantree.bean

data class Consultant(val name: String?, val phone: String?, val avatar: String?)
