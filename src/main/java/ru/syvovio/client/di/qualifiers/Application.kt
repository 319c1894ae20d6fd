package ru.syvovio.client.di.qualifiers

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

import javax.inject.Qualifier

/** Аннотация, которой помечаются зависимости,
 * которые были определены или доступны на уровне всего приложения */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
annotation class Application
