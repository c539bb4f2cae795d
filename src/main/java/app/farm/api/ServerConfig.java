/*
 * Assembles the server's base address from three system properties with built-in defaults. The
 * properties are read again on each call, so a property set later takes effect on the next call.
 */
package app.farm.api;

/**
 * Where the farm server is: scheme, host and port, read from the system properties farm.server.scheme,
 * farm.server.host and farm.server.port; by default a server on this machine.
 */
public class ServerConfig {

	public static String getScheme() {
		return System.getProperty("farm.server.scheme", "http");
	}

	public static String getHost() {
		return System.getProperty("farm.server.host", "127.0.0.1");
	}

	public static String getPort() {
		return System.getProperty("farm.server.port", "8080");
	}

	static String getBaseUrl() {
		// The port always appears, even when it is the scheme's default port.
		return getScheme() + "://" + getHost() + ":" + getPort();
	}
}
