package com.talviren.ssczlib.util

/**
 * The session token that LoginActivity gets; ApiClient sends it with each request.
 */
object UserSession {
    var token: String? = null

    fun isLoggedIn(): Boolean = token != null
}
