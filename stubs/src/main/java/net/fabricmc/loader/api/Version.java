// Stand-in for Fabric Loader: a mod version.
package net.fabricmc.loader.api;

public interface Version {
	String getFriendlyString();
}
