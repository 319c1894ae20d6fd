package ru.syvovio.client.model

import ru.syvovio.client.data.network.data.AuthService

/**
 * A class that represents an authorized user in app
 */
class AuthorizedUser(val id: String, val name: String, val email: String, val authService: AuthService)
