/*
 * Carries quota, membership and pop flags; only quota is reassignable.
 */
package com.quamedex.aios.voice.bean

data class AuthResult(
    var isHaveAvailableQuota: Boolean,
    val isHaveMembership: Boolean,
    val pop: Boolean
)
