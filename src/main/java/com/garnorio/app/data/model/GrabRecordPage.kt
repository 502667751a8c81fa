/*
 * Holds one page of records along with the total count and the paging position.
 */
package com.garnorio.app.data.model

data class GrabRecordPage<T>(
    val records:List<T> = emptyList(),
    val total:Long = 0,
    val current:Long = 1,
    val size:Long = 10,
    val pages:Long = 1
)
