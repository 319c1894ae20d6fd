/*
 * Empty module with no provider methods, referenced only by ComponentView.
 */
package ru.syvovio.client.di;

import dagger.Module;

@Module
public class ModuleViewDynamically {
	public ModuleViewDynamically() {}
}
