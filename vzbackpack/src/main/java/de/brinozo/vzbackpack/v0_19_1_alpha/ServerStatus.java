/*
 * Gson data holder whose fields are filled from the JSON keys description, players, version and
 * favicon. The getters are read-only, so fields stay null unless deserialized.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ServerStatus {

	@SerializedName("description")
	private StatusDescription description;

	@SerializedName("players")
	private ServerPing players;

	@SerializedName("version")
	private VersionInfo2 version;

	/**
	 * Kept as the raw JSON string; nothing here decodes it.
	 */
	@SerializedName("favicon")
	private String favicon;

	public StatusDescription getDescription() {
		return this.description;
	}

	public ServerPing getPlayers() {
		return this.players;
	}

	public VersionInfo2 getVersion() {
		return this.version;
	}

	public String getFavicon() {
		return this.favicon;
	}
}
