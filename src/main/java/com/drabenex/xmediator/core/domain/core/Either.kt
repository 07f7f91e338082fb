/*
 * A result that holds either a value or an error. Nothing in the unused slot lets Success and
 * Error fit any Either.
 */
package com.drabenex.xmediator.core.domain.core

sealed class Either<out E, out V> {
    data class Success<out V>(val value: V) : Either<Nothing, V>()
    data class Error<out E>(val error: E) : Either<E, Nothing>()
}

fun <V> success(value: V): Either<Nothing, V> = Either.Success(value)

fun <E> error(error: E): Either<E, Nothing> = Either.Error(error)
