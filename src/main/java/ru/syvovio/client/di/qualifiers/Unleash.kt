package ru.syvovio.client.di.qualifiers

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

import javax.inject.Qualifier

/** Аннотация, которой помечаются зависимости, связанные с Unleash */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
annotation class Unleash
