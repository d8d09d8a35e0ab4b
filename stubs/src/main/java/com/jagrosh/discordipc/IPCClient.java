// Stand-in for the Discord IPC library: the client that talks to the Discord app over its unix socket.
package com.jagrosh.discordipc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jagrosh.discordipc.entities.Packet;
import com.jagrosh.discordipc.entities.RichPresence;
import com.jagrosh.discordipc.entities.User;
import com.jagrosh.discordipc.entities.pipe.PipeStatus;
import com.jagrosh.discordipc.exceptions.NoDiscordClientException;

import java.io.EOFException;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IPCClient {
    /** System property naming the only folder searched for the discord-ipc-N sockets. */
    public static final String DIR_PROPERTY = "discord.ipc.dir";

    private static final int OP_HANDSHAKE = 0, OP_FRAME = 1, OP_CLOSE = 2, OP_PING = 3, OP_PONG = 4;

    private final long clientId;
    private IPCListener listener = new IPCListener() {
    };
    private volatile PipeStatus status = PipeStatus.UNINITIALIZED;
    private volatile User currentUser;
    private SocketChannel channel;

    // debugMode, verboseMode, autoRegister and applicationId are accepted and not used.
    public IPCClient(long clientId, boolean debugMode, boolean verboseMode, boolean autoRegister, String applicationId) {
        this.clientId = clientId;
    }

    public void setListener(IPCListener listener) {
        this.listener = listener;
    }

    public PipeStatus getStatus() {
        return status;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /** Tries discord-ipc-0..9 in each folder; the first that answers the handshake with READY is used. */
    public void connect() throws NoDiscordClientException {
        // Only Unix-domain sockets are searched here, whereas the library also reaches the Discord
        // app through Windows named pipes.
        for (Path dir : socketDirs()) {
            for (int i = 0; i < 10; i++) {
                Path socket = dir.resolve("discord-ipc-" + i);
                if (!Files.exists(socket)) continue;
                SocketChannel ch = null;
                try {
                    ch = SocketChannel.open(StandardProtocolFamily.UNIX);
                    ch.connect(UnixDomainSocketAddress.of(socket));
                    JsonObject handshake = new JsonObject();
                    handshake.addProperty("v", 1);
                    handshake.addProperty("client_id", Long.toString(clientId));
                    write(ch, OP_HANDSHAKE, handshake);
                    Frame answer = read(ch);
                    JsonObject json = answer.json;
                    if (answer.op != OP_FRAME || !"READY".equals(string(json, "evt"))) {
                        ch.close();
                        continue;
                    }
                    JsonObject user = json.getAsJsonObject("data").getAsJsonObject("user");
                    // This stub builds the User from the username alone, while the library's User
                    // also carries the id, discriminator and avatar.
                    currentUser = new User(string(user, "username"));
                    channel = ch;
                    status = PipeStatus.CONNECTED;
                    SocketChannel connected = ch;
                    Thread reader = new Thread(() -> readLoop(connected), "Discord IPC reader");
                    reader.setDaemon(true);
                    reader.start();
                    listener.onReady(this);
                    return;
                } catch (IOException | RuntimeException e) {
                    if (ch != null) {
                        try {
                            ch.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        throw new NoDiscordClientException();
    }

    /** Sends SET_ACTIVITY; a null presence clears the activity. Does nothing while not connected. */
    public void sendRichPresence(RichPresence presence) {
        SocketChannel ch = channel;
        if (ch == null || status != PipeStatus.CONNECTED) return;
        JsonObject args = new JsonObject();
        args.addProperty("pid", ProcessHandle.current().pid());
        if (presence != null) args.add("activity", presence.toJson());
        JsonObject json = new JsonObject();
        json.addProperty("cmd", "SET_ACTIVITY");
        json.add("args", args);
        json.addProperty("nonce", UUID.randomUUID().toString());
        try {
            write(ch, OP_FRAME, json);
            listener.onPacketSent(this, new Packet(json));
        } catch (IOException e) {
            lost(ch, e);
        }
    }

    /** Sends the close frame and closes the socket; the status becomes CLOSED. */
    public void close() {
        SocketChannel ch = channel;
        if (ch == null) return;
        synchronized (this) {
            status = PipeStatus.CLOSED;
        }
        try {
            write(ch, OP_CLOSE, new JsonObject());
        } catch (IOException ignored) {
        }
        try {
            ch.close();
        } catch (IOException ignored) {
        }
    }

    private void readLoop(SocketChannel ch) {
        try {
            while (true) {
                Frame frame = read(ch);
                switch (frame.op) {
                    case OP_FRAME -> {
                        try {
                            listener.onPacketReceived(this, new Packet(frame.json));
                        } catch (RuntimeException e) {
                            // a failing listener does not end the connection
                            e.printStackTrace();
                        }
                    }
                    case OP_PING -> write(ch, OP_PONG, frame.json);
                    case OP_CLOSE -> {
                        status = PipeStatus.CLOSED;
                        ch.close();
                        listener.onClose(this, frame.json);
                        return;
                    }
                    default -> {
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            lost(ch, e);
        }
    }

    // Reports a broken connection once, unless close() already ended it.
    private void lost(SocketChannel ch, Throwable t) {
        synchronized (this) {
            if (channel != ch || status != PipeStatus.CONNECTED) return;
            status = PipeStatus.DISCONNECTED;
        }
        try {
            ch.close();
        } catch (IOException ignored) {
        }
        listener.onDisconnect(this, t);
    }

    private static List<Path> socketDirs() {
        List<Path> dirs = new ArrayList<>();
        String override = System.getProperty(DIR_PROPERTY);
        if (override != null) {
            dirs.add(Path.of(override));
            return dirs;
        }
        for (String env : new String[]{"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
            String value = System.getenv(env);
            if (value != null && !value.isEmpty()) dirs.add(Path.of(value));
        }
        dirs.add(Path.of("/tmp"));
        return dirs;
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private record Frame(int op, JsonObject json) {
    }

    private static void write(SocketChannel ch, int op, JsonObject json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buf = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(op).putInt(data.length).put(data).flip();
        synchronized (ch) {
            while (buf.hasRemaining()) ch.write(buf);
        }
    }

    private static Frame read(SocketChannel ch) throws IOException {
        ByteBuffer header = fill(ch, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN));
        int op = header.getInt();
        int length = header.getInt();
        ByteBuffer body = fill(ch, ByteBuffer.allocate(length));
        String text = new String(body.array(), StandardCharsets.UTF_8);
        return new Frame(op, JsonParser.parseString(text).getAsJsonObject());
    }

    private static ByteBuffer fill(SocketChannel ch, ByteBuffer buf) throws IOException {
        while (buf.hasRemaining()) {
            if (ch.read(buf) < 0) throw new EOFException("Discord IPC socket closed");
        }
        return buf.flip();
    }
}
