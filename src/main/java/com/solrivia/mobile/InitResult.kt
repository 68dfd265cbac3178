/*
 * SDK start outcome: the shared InitSuccess, or InitFailure with a nullable message.
 */
package com.solrivia.mobile

sealed class InitResult

object InitSuccess : InitResult()

data class InitFailure(val error: String?) : InitResult()
