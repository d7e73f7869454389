/*
 * Stand-in for Bukkit's ServicesManager: where one plugin finds the services that another provides.
 */
package org.bukkit.plugin;

public interface ServicesManager {
	/** The provider registered for the service, or null. */
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
