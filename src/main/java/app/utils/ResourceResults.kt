package app.utils

import app.connection.Resource
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import util.BundleUtils

/** Loaded with data; a missing resource is not a success, so a true answer means non-null. */
@OptIn(ExperimentalContracts::class)
fun Resource<*>?.isSuccess(): Boolean {
    contract { returns(true) implies (this@isSuccess != null) }
    return BundleUtils.isSuccess(this)
}

/** The data of a loaded resource; null while idle, loading or failed. */
fun <T> Resource<T>?.dataOrNull(): T? = if (isSuccess()) data else null
