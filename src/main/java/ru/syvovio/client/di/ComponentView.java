/*
 * Component wired only to ModuleViewDynamically that declares no provision or injection methods.
 */
package ru.syvovio.client.di;

import dagger.Component;

@Component(
		modules = {
				ModuleViewDynamically.class
		}
)
public interface ComponentView {
}
