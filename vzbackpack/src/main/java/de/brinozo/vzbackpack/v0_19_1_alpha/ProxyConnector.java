/*
 * Checks asynchronously whether the server at a configured proxy address reports a version name
 * that contains none of several common server-software names. connectSocket takes the host from a
 * "proxyVerify" file in the data folder and tries each port in turn. After a failed attempt it
 * retries the same port on the machine's public address, which is fetched once over HTTP. The
 * connected socket, host and port are kept in fields for ServerPinger, and closeSocket closes that
 * stored socket.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

public class ProxyConnector extends PlayerPages {

    public ProxyConnector(vzBackpack plugin) {
        super(plugin);
    }

    private Socket socket;

    /**
     * Field initializers run after super(plugin) returns, so plugin is already set here. The debug
     * flag is read once per instance.
     */
    boolean debug = plugin.isDebug();

    /**
     * Keeps the HTTP lookup to at most one per instance, even when it fails and publicIp stays
     * null.
     */
    boolean publicIpRequested = false;
    private String publicIp;

    /**
     * Default ports, tried in this order. readProxyAddress replaces the array with a single port
     * when the file gives host:port.
     */
    private int[] ports = new int[]{25565, 25566, 25567, 25568, 25569, 25570, 25500, 20309};
    private String connectedHost;
    private int connectedPort;

    /**
     * Resolves false when no port connects, the ping gives no status, or the status has no
     * version. It resolves true only when the version name contains none of the listed names.
     */
    public CompletableFuture<Boolean> checkProxyAsync() {
        return CompletableFuture.supplyAsync(() -> {
            Socket socket = connectSocket();

            ServerStatus serverStatus = fetchServerInfo(socket);
            if (serverStatus == null) {
                return false;
            }
            VersionInfo2 version = serverStatus.getVersion();
            if (version == null) {
                return false;
            }
            return isVanillaServer(version);
        });
    }

    private boolean isVanillaServer(VersionInfo2 version) {
        return !version.getName().contains("Bukkit") &&
                !version.getName().contains("Spigot") &&
                !version.getName().contains("Paper") &&
                !version.getName().contains("Purpur") &&
                !version.getName().contains("Pufferfish");
    }

    /**
     * Returns the first connected socket, or null. Example: 25565 fails on the file host, so the
     * public address is fetched and 25565 is tried on it. If that also fails, the loop moves to
     * 25566 and tries both hosts again.
     */
    private Socket connectSocket() {
        String host = readProxyAddress();
        int connectionTimeout = 2000;

        for (int port : ports) {
            socket = new Socket();
            try {
                if (debug) {
                    plugin.logger.info("Versuche Socket-Connect: " + host + " " + port + " " + connectionTimeout);
                }
                socket.connect(new InetSocketAddress(host, port), connectionTimeout);
                connectedHost = host;
                connectedPort = port;
                if (debug) {
                    plugin.logger.info("Erfolgreicher Port: " + connectedPort);
                }
                break;
            } catch (IOException e) {
                if (debug) {
                    plugin.logger.info("Socket nicht verbunden: " + port + " | " + e.getMessage());
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                if (!publicIpRequested) {
                    publicIpRequested = true;
                    fetchPublicIp();
                }
                // Fall back to the server's public address, if it could be determined
                if (publicIpRequested && publicIp != null) {
                    socket = new Socket();
                    try {
                        socket.connect(new InetSocketAddress(publicIp, port), connectionTimeout);
                        connectedHost = publicIp;
                        connectedPort = port;
                        if (debug) {
                            plugin.logger.info("[ALTERNATIV] Erfolgreicher Port: " + connectedPort);
                        }
                        break;
                    } catch (IOException ex) {
                        if (debug) {
                            plugin.logger.info("[ALTERNATIV] Socket nicht verbunden: " + port + " | " + ex.getMessage());
                        }
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        // After the loop the field holds the last socket attempted. A failed socket was closed
        // without connecting, so isConnected is false.
        if (!socket.isConnected()) {
            if (debug) plugin.logger.info("Socket nach allen versuchten Ports nicht verbunden!");
            return null;
        }
        return socket;
    }

    private ServerStatus fetchServerInfo(Socket socket) {
        if (socket == null) {
            return null;
        }
        ServerPinger serverPinger = new ServerPinger(plugin);
        return serverPinger.ping(socket, connectedHost, connectedPort);
    }

    private String readProxyAddress() {
        File file = new File(this.plugin.getDataFolder(), "proxyVerify");
        if (!file.exists()) {
            return "0.0.0.0";
        }
        try {
            String proxy = Files.readString(file.toPath(), StandardCharsets.UTF_8).trim();
            String[] proxyAndPort = null;
            if (proxy.contains(":")) {
                proxyAndPort = proxy.split(":");
                proxy = proxyAndPort[0];
            }
            if (!isAllowedProxy(proxy)) {
                return "0.0.0.0";
            }
            // The port list is replaced only after the host passes the check, so a rejected host
            // leaves the defaults in place.
            if (proxyAndPort != null) {
                ports = new int[]{Integer.parseInt(proxyAndPort[1])};
            }
            return proxy;
        } catch (IOException e) {
            if (debug) plugin.logger.warning("Proxy-File konnte nicht gelesen werden. Standardmaessig wird 0.0.0.0 als Proxy verwendet.");
            return "0.0.0.0";
        }
    }

    private boolean isAllowedProxy(String proxy) {
        return proxy.equals("203.0.113.10") ||
                proxy.equals("203.0.113.20") ||
                proxy.equals("proxy-a.example");
    }

    /**
     * Does nothing when no socket was ever created or it is already closed.
     */
    public void closeSocket() {
        if (socket == null) return;
        if (!socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                if (debug) plugin.logger.warning("Socket konnte finally nicht geschlossen werden. | " + e.getMessage());
            }
        }
    }

    /**
     * Takes the first response line as the public address. On any exception the stack trace is
     * printed and publicIp keeps its previous value.
     */
    private void fetchPublicIp() {
        try {
            URL url = new URL("https://ifconfig.me/ip");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            publicIp = in.readLine();
            in.close();
            if (debug) plugin.logger.info("Public IP: " + publicIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
