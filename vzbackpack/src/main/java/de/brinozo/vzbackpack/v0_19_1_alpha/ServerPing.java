package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.annotations.SerializedName;

// The "players" block of a server's status reply (ServerStatus).
@SuppressWarnings("unused")
public class ServerPing {

	/**
	 * Gson fills these by JSON name; when absent they stay 0.
	 */
	@SerializedName("max")
	private int max;

	@SerializedName("online")
	private int online;
}
