package app.state

import app.connection.Resource
import util.BundleUtils

/** Done loading, with data or with an error; a missing resource is not finished. */
fun Resource<*>?.isFinished(): Boolean = BundleUtils.isFinished(this)

fun Resource<*>?.isLoading(): Boolean = BundleUtils.isLoading(this)

fun Resource<*>?.isFailed(): Boolean = BundleUtils.isError(this)
