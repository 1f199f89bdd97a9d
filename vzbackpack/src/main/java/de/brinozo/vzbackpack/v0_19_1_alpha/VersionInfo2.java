/*
 * Holds a server version's name and protocol number, which Gson fills from the JSON keys name and
 * protocol.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.annotations.SerializedName;

public class VersionInfo2 {

	@SerializedName("name")
	private String name;

	@SerializedName("protocol")
	private int protocol;


	public VersionInfo2(ServerStatus status) {}

	public String getName() {
		return name;
	}

	public int getProtocol() {
		return protocol;
	}
}
