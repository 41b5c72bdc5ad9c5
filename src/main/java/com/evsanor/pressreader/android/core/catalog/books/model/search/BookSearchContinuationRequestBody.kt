/*
 * Holds the continuation token and page size sent to continue an earlier book search, with
 * equality based on both values.
 */
package com.evsanor.pressreader.android.core.catalog.books.model.search

import com.google.gson.annotations.SerializedName

/**
 * Body of a continuation book search request
 */
class BookSearchContinuationRequestBody(
        @SerializedName("continuationToken")
        private val continuationToken: String,

        @SerializedName("size")
        private val size: Int
){
    override fun toString(): String {
        return "BookSearchContinuationRequestBody(continuationToken=$continuationToken, size=$size)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookSearchContinuationRequestBody) return false

        if (continuationToken != other.continuationToken) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Combines the token's hash with size as 31 * hash + size. For example, a token hash of 10 and
     * a size of 20 give 330.
     */
    override fun hashCode(): Int {
        var result = continuationToken.hashCode()
        result = 31 * result + size
        return result
    }
}
