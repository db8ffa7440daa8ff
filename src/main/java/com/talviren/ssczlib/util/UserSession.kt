package com.talviren.ssczlib.util

/**
 * The session token that LoginActivity gets; ApiClient sends it with each request. Whether the
 * account has a withdrawal password comes with the sign-in, and is set once SheZhiMiMaActivity
 * sets one.
 */
object UserSession {
    /**
     * null means signed out; isLoggedIn and the token header both rest on it.
     */
    var token: String? = null

    var hasWithdrawPassword = false

    fun isLoggedIn(): Boolean = token != null
}
