package com.pelbetro.duriantree.utils

/** A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. */
fun isMobileNumber(phone: String?): Boolean = phone != null && Regex("^1[3-9]\\d{9}$").matches(phone)
