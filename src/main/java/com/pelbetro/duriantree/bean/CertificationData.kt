/*
 * Holds a real name and an id card value, either of which may be null.
 */
package com.pelbetro.duriantree.bean

data class CertificationData(val realName: String?, val idCard: String?)
