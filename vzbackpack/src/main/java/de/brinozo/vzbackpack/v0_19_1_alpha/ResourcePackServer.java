/*
 * Serves a bundled resource-pack zip over HTTP with Vert.x and keeps its SHA-1 hex digest in
 * sha1Hash. The constructor reads the port from config and starts at once. The archive is loaded
 * and hashed even when serving is disabled, and only after that does start return early without
 * creating a server. The path /vzBackpack.zip returns the archive, and every other path returns a
 * small HTML status page. stop shuts Vert.x down and waits at most five seconds, while isAllowed
 * checks names against a separate allow list.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;
import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResourcePackServer {
    /**
     * Stays null until start creates it; stop relies on that to skip shutdown when the server
     * never began.
     */
    private Vertx vertx;
    private final ArrayList<String> allowedFiles = new ArrayList<>();
    private final int port;
    private final boolean serverEnabled;
    /**
     * Lowercase hex SHA-1 of the loaded archive, set during start whether or not the server runs.
     */
    public String sha1Hash;

    public ResourcePackServer(int versionNumber, boolean serverEnabled) {
        port = vzBackpack.getInstance().getConfigManager().get(ConfigKey.WEBSERVER_PORT);
        this.serverEnabled = serverEnabled;
        this.start(versionNumber);
    }

    public void start(int versionNumber) {
        try {
            byte[] archive = loadArchive(versionNumber);
            // The archive and hash are loaded before this check so that sha1Hash is set even when
            // nothing is served.
            if(!serverEnabled) return;
            vertx = Vertx.vertx();
            vertx.createHttpServer().requestHandler((req) -> {
                if(req.uri().equals("/vzBackpack.zip")) {
                    // The zip is sent whole from memory with an attachment disposition, so clients
                    // save it as vzBackpack.zip.
                    req.response()
                            .setChunked(true)
                            .putHeader(HttpHeaders.CONTENT_TYPE, "application/zip")
                            .putHeader(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"vzBackpack.zip\"")
                            .end(Buffer.buffer(archive));
                }
                else {
                    // Read from the jar manifest of this class's package and substituted for
                    // ${version} in the page.
                    String pluginVersion = this.getClass().getPackage().getImplementationVersion();
                    req.response()
                            .setStatusCode(200)
                            .setStatusMessage("OK")
                            .putHeader(HttpHeaders.CONTENT_TYPE, "text/html; charset=UTF-8")
                            .send(("<!DOCTYPE html>\n" +
                                    "<html>\n" +
                                    "<head>\n" +
                                    "<title>vzBackpack</title>\n" +
                                    "<style>\n" +
                                    "body {\n" +
                                    "font-family: Arial, sans-serif;\n" +
                                    "background-color: #f2f2f2;\n" +
                                    "margin: 0;\n" +
                                    "padding: 0;\n" +
                                    "}\n" +
                                    "h1 {\n" +
                                    "font-size: 3em;\n" +
                                    "color: #333333;\n" +
                                    "text-align: center;\n" +
                                    "margin-top: 2em;\n" +
                                    "}\n" +
                                    "p {\n" +
                                    "font-size: 1.5em;\n" +
                                    "color: #666666;\n" +
                                    "text-align: center;\n" +
                                    "margin-top: 1em;\n" +
                                    "}\n" +
                                    "</style>\n" +
                                    "</head>\n" +
                                    "<body>\n" +
                                    "<h1>vzBackpack ${version}</h1>\n" +
                                    "<p>Resourcepack Server is online and reachable!</p>\n" +
                                    "</body>\n" +
                                    "</html>\n")
                            .replace("${version}", pluginVersion));
                }
                // The connection is closed after every request, so a client cannot reuse it for
                // another request.
                req.connection().close();
            }).listen(this.port);
        } catch(Exception e) {
            // Any failure, such as a missing archive resource, is printed and leaves the server
            // unstarted.
            e.printStackTrace();
        }
    }

    public void stop() {
        if(vertx != null) this.closeServer();
    }

    /**
     * Blocks the calling thread until Vert.x reports closure or five seconds pass. Close failures
     * and timeouts are ignored, while an interrupt becomes an IllegalStateException.
     */
    private void closeServer() {
        if(vertx == null) throw new IllegalStateException("Vertx has not been initialized!");
        CompletableFuture<Void> fut = new CompletableFuture<>();

        Handler<AsyncResult<Void>> closeCallback = res -> {
            if(!res.failed()) fut.complete(null);
            else fut.completeExceptionally(res.cause());
        };

        vertx.close(closeCallback);

        try {
            fut.get(5, TimeUnit.SECONDS);
        } catch(InterruptedException e) {
            throw new IllegalStateException("Thread was interrupted while waiting to vertx instance to close!", e);
        } catch(ExecutionException | TimeoutException ignored) {
        }
    }

    private byte[] loadArchive(int versionNumber) throws IOException, NoSuchAlgorithmException {
        // Versions 1205 and above get vzBackpack.zip, and anything lower, such as 1204, gets
        // vzBackpackWithShader.zip. A missing resource leaves the stream null, so readAllBytes
        // throws.
        InputStream stream = this.getClass().getClassLoader().getResourceAsStream(versionNumber >= 1205 ? "vzBackpack.zip" : "vzBackpackWithShader.zip");
        byte[] archive = stream.readAllBytes();

        this.sha1Hash = this.computeSha1(archive);
        stream.close();
        return archive;
    }

    private String computeSha1(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for(byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
            // Each digest byte becomes two lowercase hex digits, so SHA-1's 20 bytes give a
            // 40-character string.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public boolean isAllowed(String fileName) {
        // When the external webserver setting is exactly false, every name is allowed. Any other
        // value, including null, falls through to the list.
        if(Boolean.FALSE.equals(vzBackpack.getInstance().getConfigManager().get(ConfigKey.WEBSERVER_EXTERNAL))) return true;
        return allowedFiles.contains(fileName);
    }

    public void allowFile(String fileName) {
        // Duplicates are kept; clearAllowed empties the list.
        allowedFiles.add(fileName);
    }

    public void clearAllowed() {
        allowedFiles.clear();
    }
}
