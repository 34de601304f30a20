/*
 * Holds the update details that fetchUpdate reads from the API.
 */
package com.jaldarel.zatsugakuou

data class UpdateNotice(
    val latestVersion: String,
    val minimumVersion: String,
    val title: String,
    val message: String,
    val storeUrl: String
)
