/*
 * Queries a Minecraft server's status over an already connected socket and parses the returned
 * JSON into a ServerStatus. ping writes a handshake and a status request, then reads the
 * length-prefixed JSON reply. It then sends a ping carrying the current time and checks the
 * reply's packet id before closing the streams and the socket. Any IOException, including every
 * failed check, yields an empty ServerStatus.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.Gson;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ServerPinger extends PlayerPages {

    // Largest packet length the protocol allows (three-byte VarInt).
    private static final int MAX_PACKET_LENGTH = 2097151;

    public ServerPinger(vzBackpack plugin) {
        super(plugin);
    }

    /**
     * A successful ping closes the socket it was given, together with its streams.
     */
    public ServerStatus ping(Socket socket, String hostname, int port) {
        try {
            // Get input and output streams for the Socket object.
            DataInputStream input = new DataInputStream(socket.getInputStream());

            DataOutputStream output = new DataOutputStream(socket.getOutputStream());
            // The handshake is built in memory first, so its byte size is known for the length
            // prefix written before it.
            ByteArrayOutputStream handshakeOutputStream = new ByteArrayOutputStream();
            DataOutputStream handshake = new DataOutputStream(handshakeOutputStream);

            handshake.writeByte(0x00); // Packet ID: Handshake

            writeVarInt(handshake, 764); // Protocol Version
            writeVarInt(handshake, hostname.length()); // Hostname length
            // writeBytes sends the low byte of each char, so the length before it counts one byte
            // per character.
            handshake.writeBytes(hostname); // Hostname
            handshake.writeShort(port); // Server Port

            // Next state
            writeVarInt(handshake, 1);

            writeVarInt(output, handshakeOutputStream.size()); // Packet Length
            output.write(handshakeOutputStream.toByteArray()); // Packet Data

            // A status request is only its one-byte id, hence length 1.
            output.writeByte(0x01); // Packet Length
            output.writeByte(0x00); // Packet ID: Status Request

            int packetLength = readVarInt(input); // Length
            failIf(packetLength < 0 || packetLength > MAX_PACKET_LENGTH, "Server returned unexpected value.");
            int id = readVarInt(input);//Packet ID
            failIf(id == -1, "Failed to connect to server.");//End of input
            failIf(id != 0x00, "Server returned invalid packet.");
            // Inside the packet, the JSON string has its own VarInt byte-length prefix.
            int length = readVarInt(input);

            failIf(length == -1, "Server prematurely closed connection.");
            failIf(length == 0, "Server returned unexpected value.");
            // The string must fit inside its packet; readFully then blocks until all of it arrives
            // or throws at end of stream.
            failIf(length < 0 || length > packetLength, "Server returned unexpected value.");

            byte[] data = new byte[length];
            input.readFully(data);//Read server data as JSON string

            String json = new String(data, StandardCharsets.UTF_8);

            // Length 9 is the one-byte id plus the eight-byte timestamp.
            output.writeByte(0x09); // Packet Length
            output.writeByte(0x01); // Packet ID: Ping
            output.writeLong(System.currentTimeMillis());

            //Read response
            readVarInt(input); // Size

            id = readVarInt(input);
            failIf(id == -1, "Failed to send handshake.");
            failIf(id != 0x01, "Server returned invalid packet.");

            // Close streams
            handshake.close();
            handshakeOutputStream.close();
            output.close();
            input.close();
            // Close socket
            socket.close();

            // plugin is the field inherited from PlayerPages.
            if (plugin.isDebug())
                plugin.logger.info(json);

            Gson gson = new Gson();
            // Gson parse errors are not IOExceptions, so the catch below does not turn them into
            // an empty ServerStatus.
            return gson.fromJson(json, ServerStatus.class);
        } catch (IOException e) {
            return new ServerStatus();
        }
    }

    /**
     * Every failed check throws here so that the single catch in ping handles it.
     */
    private static void failIf(boolean condition, String message) throws IOException {
        if (condition) throw new IOException(message);
    }

    /**
     * Writes seven bits per byte, lowest group first, and sets the top bit while more bytes
     * follow; the unsigned shift makes a negative value take five bytes. Example: 300 is 2*128 +
     * 44, written as 0xAC then 0x02.
     */
    private static void writeVarInt(DataOutputStream out, int paramInt) throws IOException {
        while (true) {
            if ((paramInt & -128) == 0) {
                out.writeByte(paramInt);
                return;
            }
            out.writeByte(paramInt & 0x7F | 0x80);
            paramInt >>>= 7;
        }
    }

    /**
     * Reverses writeVarInt, so 0xAC, 0x02 gives 44 | 2<<7 = 300. readByte is signed, but the 0x7F
     * and 0x80 masks only look at its low eight bits. A sixth byte throws, and end of stream
     * throws EOFException from readByte.
     */
    private static int readVarInt(DataInputStream in) throws IOException {
        int i = 0;
        int j = 0;
        while (true) {
            int k = in.readByte();
            i |= (k & 0x7F) << j++ * 7;
            if (j > 5)
                throw new IOException("VarInt too large");
            if ((k & 0x80) != 128)
                break;
        }
        return i;
    }
}
