package ru.syvovio.client.di.qualifiers

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

import javax.inject.Qualifier

/** Аннотация, которой помечаются зависимости,
 * которые были определены на уровне текущей Activity */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
annotation class Activity
