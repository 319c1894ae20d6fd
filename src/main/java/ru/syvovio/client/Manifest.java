/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package ru.syvovio.client;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE = "ru.syvovio.client.permission.C2D_MESSAGE";
	}
}
