/*
 * Describes one attachment file by name, size and url, each possibly null.
 */
package com.pelbetro.duriantree.bean

data class Attachment(val fileName: String?, val fileSize: String?, val fileUrl: String?)
