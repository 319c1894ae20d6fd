/*
 * Declares a single method through which an implementer supplies an NtObject.
 */
package ru.syvovio.client.social;

import ru.syvovio.client.model.value.NtObject;

public interface INtObjectGrabber {

	public NtObject onGetNtObject();
	
}
