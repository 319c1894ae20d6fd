/*
 * Plain user holder, not a data class, so equality is by reference; avatarUrl may be null.
 */
package ru.syvovio.client.model

import ru.syvovio.client.data.network.data.AuthService

class User(val id: String, val name: String, val email: String, val emailConfirmed: Boolean,
           val authService: AuthService, val avatarUrl: String?)
