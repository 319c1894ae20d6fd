package ru.syvovio.client.model.social;

import ru.syvovio.client.model.network_old.value.nt.NtObject;

/**
 * Implemented by screens that expose the object the user is acting on.
 */
public interface INtObjectGrabber {

	/**
	 * @return текущий объект, с которым взаимодействует юзер
	 */
	NtObject onGetNtObject();
}
