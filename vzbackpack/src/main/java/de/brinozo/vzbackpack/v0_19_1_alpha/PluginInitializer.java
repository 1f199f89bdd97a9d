/*
 * Requests a support key from a remote HTTP API using a Vert.x WebClient. The request reports the
 * configured key together with port, online mode and proxy flags, and the key from the reply goes
 * to a callback. The class owns its own Vertx instance and closes it after the request finishes.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpResponseExpectation;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.client.WebClient;
import io.vertx.ext.web.client.WebClientOptions;

public class PluginInitializer {

    private final int port;
    private final boolean onlineMode;
    private final boolean proxyHealthy;
    private final boolean bungeecord;
    private final boolean velocity;
    /**
     * Closed in onComplete of the first request, so each instance can serve only one
     * fetchSupportKey call.
     */
    private final Vertx vertx = Vertx.vertx();
    /**
     * Inserted into the request path, which becomes /v1/plugin/1/init.
     */
    private static final int API_VERSION = 1;
    private final vzBackpack plugin = vzBackpack.getInstance();

    public PluginInitializer(boolean onlineMode, boolean proxyHealthy, boolean bungeecord, boolean velocity, int port) {
        this.port = port;
        this.onlineMode = onlineMode;
        this.proxyHealthy = proxyHealthy;
        this.bungeecord = bungeecord;
        this.velocity = velocity;
    }

    /**
     * Posts JSON over TLS on port 443 and accepts only a 200 reply with a JSON body. The handler
     * receives the reply's supportKey on success and the string "none" on any failure, including
     * network errors.
     */
    public void fetchSupportKey(Handler<String> handler) {
        WebClientOptions options = new WebClientOptions()
                .setUserAgent("vzBackpack")
                .setSsl(true)
                .setDecompressionSupported(true);
        WebClient client = WebClient.create(vertx, options);
        client.post(443, "api.backpack-service.example", "/v1/plugin/" + API_VERSION + "/init")
                .sendJsonObject(new JsonObject()
                        .put("supportKey", !"none".equals(getConfiguredSupportKey()) ? getConfiguredSupportKey() : null)
                        .put("port", port)
                        .put("onlineMode", onlineMode)
                        .put("proxyHealthy", proxyHealthy)
                        .put("bungeecord", bungeecord)
                        .put("velocity", velocity)
                ).expecting(HttpResponseExpectation.SC_OK.and(HttpResponseExpectation.JSON))
                .onSuccess(response -> {
                    if (plugin.isDebug()) plugin.logger.info("SupportKey Response: " + response.bodyAsString());
                    handler.handle(response.bodyAsJsonObject().getString("supportKey"));
                }).onFailure(e -> {
                    if (plugin.isDebug()) plugin.logger.warning("Could not get support key: " + e.getMessage());
                    handler.handle("none");
                }).onComplete(done -> vertx.close());
    }

    private String getConfiguredSupportKey() {
        // The config value is cast to String, so it must hold a String or be null.
        return (String) plugin.config.get(ConfigKey.SUPPORT_KEY);
    }
}
