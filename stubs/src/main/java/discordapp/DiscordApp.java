// Stand-in for the Discord desktop app: serves the Discord IPC socket, answers the handshake and SET_ACTIVITY, prints each activity.
package discordapp;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.EOFException;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DiscordApp {
    // The mod's client id is a placeholder, so every client id is taken to be this application.
    private static final String APPLICATION_NAME = "HorizonUI";
    private static final int OP_HANDSHAKE = 0, OP_FRAME = 1, OP_CLOSE = 2, OP_PING = 3, OP_PONG = 4;

    private final Path socket;
    private final JsonObject user = new JsonObject();
    private final ServerSocketChannel server;
    private final List<SocketChannel> clients = new ArrayList<>();
    private final List<String> activities = new ArrayList<>();

    private DiscordApp(Path dir, String userName) throws IOException {
        // Only the first socket name is served; the Discord client tries the next numbered name
        // when one is taken, and on Windows it uses a named pipe instead.
        socket = dir.resolve("discord-ipc-0");
        // The user id is derived from a hash of the user name rather than being a real account id,
        // so the same name always gives the same id.
        user.addProperty("id", Long.toString(UUID.nameUUIDFromBytes(userName.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE));
        user.addProperty("username", userName);
        user.addProperty("discriminator", "0");
        user.addProperty("global_name", userName);
        Files.createDirectories(dir);
        Files.deleteIfExists(socket);
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(socket));
    }

    /** Args: user name [socket folder]. Runs until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: DiscordApp <user name> [socket folder]");
            System.exit(2);
        }
        Path dir = args.length > 1 ? Path.of(args[1]) : defaultDir();
        start(dir, args[0]);
    }

    /** Starts listening on dir/discord-ipc-0 in background threads. */
    public static DiscordApp start(Path dir, String user) throws IOException {
        DiscordApp app = new DiscordApp(dir, user);
        Thread acceptor = new Thread(app::acceptLoop, "Discord app acceptor");
        acceptor.start();
        System.out.println("listening on " + app.socket + " as " + user);
        return app;
    }

    /** JSON of each activity received, in order; "null" for a clear. */
    public List<String> activities() {
        synchronized (activities) {
            return List.copyOf(activities);
        }
    }

    /** Stops listening, drops every client and removes the socket file. */
    public void close() throws IOException {
        server.close();
        synchronized (clients) {
            for (SocketChannel ch : clients) ch.close();
        }
        Files.deleteIfExists(socket);
    }

    // The first folder the IPC client searches.
    private static Path defaultDir() {
        String override = System.getProperty("discord.ipc.dir");
        if (override != null) return Path.of(override);
        for (String env : new String[]{"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
            String value = System.getenv(env);
            if (value != null && !value.isEmpty()) return Path.of(value);
        }
        return Path.of("/tmp");
    }

    private void acceptLoop() {
        try {
            while (true) {
                SocketChannel ch = server.accept();
                synchronized (clients) {
                    clients.add(ch);
                }
                Thread t = new Thread(() -> serve(ch), "Discord app client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // close() was called
        }
    }

    private void serve(SocketChannel ch) {
        try (ch) {
            Frame hello = read(ch);
            if (hello.op != OP_HANDSHAKE || hello.json.get("v") == null || hello.json.get("v").getAsInt() != 1
                    || hello.json.get("client_id") == null) {
                write(ch, OP_CLOSE, error(4000, "Invalid handshake"));
                return;
            }
            String clientId = hello.json.get("client_id").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("v", 1);
            data.add("user", user.deepCopy());
            JsonObject ready = new JsonObject();
            ready.addProperty("cmd", "DISPATCH");
            ready.add("data", data);
            ready.addProperty("evt", "READY");
            ready.add("nonce", JsonNull.INSTANCE);
            write(ch, OP_FRAME, ready);
            System.out.println("client " + clientId + " connected");
            while (true) {
                Frame frame = read(ch);
                switch (frame.op) {
                    case OP_FRAME -> write(ch, OP_FRAME, answer(frame.json, clientId));
                    case OP_PING -> write(ch, OP_PONG, frame.json);
                    case OP_CLOSE -> {
                        System.out.println("client " + clientId + " closed");
                        return;
                    }
                    default -> {
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // client went away or sent something unreadable; its connection ends
        } finally {
            synchronized (clients) {
                clients.remove(ch);
            }
        }
    }

    private JsonObject answer(JsonObject request, String clientId) {
        String cmd = request.has("cmd") ? request.get("cmd").getAsString() : "";
        JsonObject response = new JsonObject();
        response.addProperty("cmd", cmd);
        // Only SET_ACTIVITY is answered; the Discord client also handles commands such as
        // SUBSCRIBE and AUTHORIZE, which get an error here.
        if (!cmd.equals("SET_ACTIVITY")) {
            response.add("data", error(4000, "Unknown command: " + cmd));
            response.addProperty("evt", "ERROR");
        } else {
            JsonObject args = request.getAsJsonObject("args");
            JsonElement activity = args == null ? null : args.get("activity");
            if (activity == null || activity.isJsonNull()) {
                record("null");
                System.out.println("activity cleared");
                response.add("data", JsonNull.INSTANCE);
            } else {
                record(activity.toString());
                System.out.println("activity " + activity);
                JsonObject data = activity.getAsJsonObject().deepCopy();
                data.addProperty("application_id", clientId);
                data.addProperty("name", APPLICATION_NAME);
                response.add("data", data);
            }
            response.add("evt", JsonNull.INSTANCE);
        }
        response.add("nonce", request.has("nonce") ? request.get("nonce") : JsonNull.INSTANCE);
        return response;
    }

    private void record(String activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return json;
    }

    private record Frame(int op, JsonObject json) {
    }

    private static void write(SocketChannel ch, int op, JsonObject json) throws IOException {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buf = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(op).putInt(data.length).put(data).flip();
        while (buf.hasRemaining()) ch.write(buf);
    }

    private static Frame read(SocketChannel ch) throws IOException {
        ByteBuffer header = fill(ch, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN));
        int op = header.getInt();
        int length = header.getInt();
        ByteBuffer body = fill(ch, ByteBuffer.allocate(length));
        return new Frame(op, JsonParser.parseString(new String(body.array(), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    private static ByteBuffer fill(SocketChannel ch, ByteBuffer buf) throws IOException {
        while (buf.hasRemaining()) {
            if (ch.read(buf) < 0) throw new EOFException();
        }
        return buf.flip();
    }
}
