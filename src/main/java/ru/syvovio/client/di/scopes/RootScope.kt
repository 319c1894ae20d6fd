package ru.syvovio.client.di.scopes

import javax.inject.Scope

/** Аннотация скоупа, ограничившего время жизни объектов, помеченных данной аннотацией,
 * до такого же времени жизни [Dagger компонента][Component], с которым они ассоциированы */
@Scope
@Retention
annotation class RootScope
