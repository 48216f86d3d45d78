/*
 * Stand-in for the voice engine's message bus (the host program that com.quavador.aios.BusClient joins at
 * 127.0.0.1:50001). Written from what BusClient and BaseNode send and expect: length-prefixed multipart
 * messages, /bus/join, /bus/subscribe, /bus/unsubscribe, /bus/nodes, publishes fanned out by exact topic,
 * requests routed by the first path segment and always answered, keepalives, and the engine's keys store.
 * A person (lines on standard input) or a test (the public methods) acts as the engine itself.
 */
package com.quavador.aios.engine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusServer {

    /** The engine's own nodes, listed by /bus/nodes beside the joined names. */
    public static final List<String> CORE_NODES = Arrays.asList(
            "aec", "tts", "vad", "asr", "cloud", "wakeup", "keys", "asset", "processor", "recorder", "player");

    /** Answers requests to a node that no client serves; returns the parts after "response" (null: bare). */
    public interface Handler {
        String[] answer(String path, List<String> args);
    }

    /** A response as it came: retval and error are parts 1 and 2, null when absent. */
    public static class Reply {
        public final String retval;
        public final String error;

        Reply(List<byte[]> msg) {
            retval = msg.size() > 1 ? str(msg.get(1)) : null;
            error = msg.size() > 2 ? str(msg.get(2)) : null;
        }

        @Override
        public String toString() {
            return "response" + (retval == null ? "" : " " + retval) + (error == null ? "" : " error=" + error);
        }
    }

    public long requestTimeoutMs = 10000;
    public long keepaliveMs = 3000;
    public volatile boolean verbose = false;

    private final Map<String, Conn> owners = new HashMap<>();
    private final List<Conn> conns = new ArrayList<>();
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final Map<String, Handler> hooks = new HashMap<>();
    private final Map<String, List<String>> published = new HashMap<>();
    private ServerSocket serverSocket;
    private ScheduledExecutorService timers;

    public BusServer() {
        keys.put("/keys/auth/result", "succeeded");
        keys.put("/keys/aios/state", "ready");
        keys.put("/keys/acc/state", "on");
    }

    /** The address the code names, or the system property aios.bus.server (host:port). */
    public static String defaultAddress() {
        return System.getProperty("aios.bus.server", "127.0.0.1:50001");
    }

    /** Listens on 127.0.0.1:port (0 takes a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        timers = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "bus-timers"));
        timers.scheduleAtFixedRate(this::keepalive, keepaliveMs, keepaliveMs, TimeUnit.MILLISECONDS);
        daemon(this::accept, "bus-accept").start();
        return serverSocket.getLocalPort();
    }

    public synchronized int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        List<Conn> all;
        synchronized (this) {
            all = new ArrayList<>(conns);
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            timers.shutdownNow();
        }
        for (Conn c : all) close(c.socket);
    }

    /** Serves requests to /name/... that no client has joined for. */
    public synchronized void serve(String name, Handler handler) {
        hooks.put(name, handler);
    }

    /** Publishes as the engine: every subscriber of the topic gets it. */
    public void publish(String topic, String... args) {
        List<byte[]> msg = new ArrayList<>();
        msg.add(bytes("publish"));
        msg.add(bytes(topic));
        for (String a : args) msg.add(bytes(a));
        synchronized (this) {
            fanOut(msg);
        }
    }

    /** Calls a path as the engine and waits for the answer, which always comes (at worst a timeout error). */
    public Reply call(String path, String... args) {
        List<byte[]> msg = new ArrayList<>();
        msg.add(bytes("request"));
        msg.add(bytes(path));
        for (String a : args) msg.add(bytes(a));
        CompletableFuture<List<byte[]>> answer = new CompletableFuture<>();
        synchronized (this) {
            route(msg, answer::complete);
        }
        return new Reply(answer.join());
    }

    /** The args of the latest publish on topic, waiting up to ms for one; null if none came. */
    public synchronized List<String> awaitPublish(String topic, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (long left = ms; !published.containsKey(topic) && left > 0; left = end - System.currentTimeMillis()) {
            wait(left);
        }
        return published.get(topic);
    }

    // ---- routing, all under the server's lock ----

    private interface Sink {
        void answer(List<byte[]> response);
    }

    private class Request {
        final List<byte[]> msg;
        final Sink sink;
        boolean answered;
        ScheduledFuture<?> timeout;

        Request(List<byte[]> msg, Sink sink) {
            this.msg = msg;
            this.sink = sink;
        }

        void answer(List<byte[]> response) {
            if (answered) return;
            answered = true;
            if (timeout != null) timeout.cancel(false);
            sink.answer(response);
        }
    }

    private void route(List<byte[]> msg, Sink sink) {
        String path = str(msg.get(1));
        List<String> args = new ArrayList<>();
        for (byte[] b : msg.subList(2, msg.size())) args.add(str(b));
        String[] segments = path.split("/");
        String name = segments.length > 1 ? segments[1] : "";
        Conn owner = owners.get(name);
        if (owner != null) {
            Request r = new Request(msg, sink);
            r.timeout = timers.schedule(() -> {
                synchronized (BusServer.this) {
                    r.answer(error("timeout: " + path));
                }
            }, requestTimeoutMs, TimeUnit.MILLISECONDS);
            owner.queue.add(r);
            owner.dispatch();
        } else if (path.equals("/bus/nodes")) {
            sink.answer(response(nodes()));
        } else if (name.equals("bus")) {
            sink.answer(error("no such bus path: " + path));
        } else if (name.equals("keys")) {
            sink.answer(keys(path, args));
        } else if (hooks.containsKey(name)) {
            if (verbose) System.out.println("served " + path + " " + args);
            String[] parts = hooks.get(name).answer(path, args);
            sink.answer(response(parts == null ? new String[0] : parts));
        } else {
            sink.answer(error("no node serves " + path));
        }
    }

    private List<byte[]> keys(String path, List<String> args) {
        String op = args.isEmpty() ? "" : args.get(0);
        if (op.equals("get")) {
            String value = keys.get(path);
            return value == null ? response() : response(value);
        } else if (op.equals("set") && args.size() > 1) {
            keys.put(path, args.get(1));
            List<byte[]> msg = new ArrayList<>();
            msg.add(bytes("publish"));
            msg.add(bytes(path.substring(1).replace('/', '.')));
            msg.add(bytes(args.get(1)));
            fanOut(msg);
            return response();
        }
        return error("keys: expected get or set <value>: " + path + " " + args);
    }

    private void fanOut(List<byte[]> msg) {
        String topic = str(msg.get(1));
        List<String> args = new ArrayList<>();
        for (byte[] b : msg.subList(2, msg.size())) args.add(str(b));
        published.put(topic, args);
        notifyAll();
        for (Conn c : conns) {
            if (c.topics.contains(topic)) c.send(msg);
        }
    }

    private String nodes() {
        List<String> all = new ArrayList<>(CORE_NODES);
        for (String n : hooks.keySet()) if (!all.contains(n)) all.add(n);
        for (Conn c : conns) all.addAll(c.names);
        return String.join(", ", all);
    }

    private void keepalive() {
        List<byte[]> msg = new ArrayList<>();
        msg.add(bytes("keepalive"));
        synchronized (this) {
            for (Conn c : conns) c.send(msg);
        }
    }

    private void accept() {
        while (true) {
            Socket s;
            try {
                s = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            try {
                Conn c = new Conn(s);
                synchronized (this) {
                    conns.add(c);
                }
                daemon(c::read, "bus-conn").start();
            } catch (IOException e) {
                close(s);
            }
        }
    }

    /** One connected client: its names, topics and the requests routed to it, one outstanding. */
    private class Conn {
        final Socket socket;
        final List<String> names = new ArrayList<>();
        final Set<String> topics = new HashSet<>();
        final ArrayDeque<Request> queue = new ArrayDeque<>();
        final OutputStream out;
        Request current;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            out = socket.getOutputStream();
        }

        void read() {
            try {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                for (List<byte[]> msg; (msg = readMessage(in)) != null; ) {
                    synchronized (BusServer.this) {
                        handle(msg);
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            }
            synchronized (BusServer.this) {
                conns.remove(this);
                for (String n : names) owners.remove(n);
                if (verbose && !names.isEmpty()) System.out.println("left " + names);
                if (current != null) current.answer(error("node left: " + names));
                for (Request r : queue) r.answer(error("node left: " + names));
                queue.clear();
                current = null;
            }
            close(socket);
        }

        void handle(List<byte[]> msg) {
            if (msg.isEmpty()) return;
            String kind = str(msg.get(0));
            if (kind.equals("publish") && msg.size() > 1) {
                if (verbose) System.out.println(describe(msg));
                fanOut(msg);
            } else if (kind.equals("request") && msg.size() > 1) {
                String path = str(msg.get(1));
                List<String> args = new ArrayList<>();
                for (byte[] b : msg.subList(2, msg.size())) args.add(str(b));
                if (path.equals("/bus/join")) {
                    join(args);
                } else if (path.equals("/bus/subscribe")) {
                    topics.addAll(args);
                    send(response());
                } else if (path.equals("/bus/unsubscribe")) {
                    topics.removeAll(args);
                    send(response());
                } else {
                    route(msg, this::send);
                }
            } else if (kind.equals("response")) {
                Request r = current;
                current = null;
                if (r != null) r.answer(msg);
                dispatch();
            }
            // keepalive-ack needs nothing
        }

        void join(List<String> args) {
            List<String> wanted = new ArrayList<>();
            for (String a : args) {
                for (String n : a.split(",")) if (!n.trim().isEmpty()) wanted.add(n.trim());
            }
            for (String n : wanted) {
                if (owners.containsKey(n) && owners.get(n) != this) {
                    send(error("name taken: " + n));
                    return;
                }
            }
            for (String n : wanted) {
                owners.put(n, this);
                if (!names.contains(n)) names.add(n);
            }
            if (verbose) System.out.println("joined " + wanted);
            send(response());
        }

        /** Sends the next queued request when none is outstanding. */
        void dispatch() {
            while (current == null && !queue.isEmpty()) {
                Request r = queue.poll();
                if (r.answered) continue;
                current = r;
                send(r.msg);
            }
        }

        void send(List<byte[]> msg) {
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                for (byte[] part : msg) {
                    buf.write(bytes(part.length + "\r\n"));
                    buf.write(part);
                    buf.write(bytes("\r\n"));
                }
                buf.write(bytes("\r\n"));
                out.write(buf.toByteArray());
                out.flush();
            } catch (IOException e) {
                close(socket);
            }
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads one message: parts of "length CRLF bytes CRLF", ended by an empty line; null at end of stream. */
    static List<byte[]> readMessage(InputStream in) throws IOException {
        List<byte[]> parts = new ArrayList<>();
        while (true) {
            String line = readLine(in);
            if (line == null) return null;
            if (line.isEmpty()) return parts;
            int length;
            try {
                length = Integer.parseInt(line.trim());
            } catch (NumberFormatException e) {
                throw new IOException("invalid part length: " + line);
            }
            if (length < 0) throw new IOException("invalid part length: " + line);
            byte[] part = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(part, n, length - n);
                if (r < 0) return null;
                n += r;
            }
            if (readLine(in) == null) return null;
            parts.add(part);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return null;
            line.write(b);
        }
        String s = line.toString(StandardCharsets.UTF_8.name());
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static List<byte[]> response(String... parts) {
        List<byte[]> msg = new ArrayList<>();
        msg.add(bytes("response"));
        for (String p : parts) msg.add(bytes(p));
        return msg;
    }

    private static List<byte[]> error(String error) {
        return response("", error);
    }

    private static String describe(List<byte[]> msg) {
        StringBuilder s = new StringBuilder();
        for (byte[] b : msg) s.append(s.length() == 0 ? "" : " ").append(str(b));
        return s.toString();
    }

    private static byte[] bytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    private static String str(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /**
     * Runs the bus on the port of -Daios.bus.server (default 127.0.0.1:50001) and reads engine commands:
     * "publish <topic> <args...>", "call <path> <args...>" (prints the response; "a quoted word" is one argument),
     * "serve <name> [retval [error]]" (answers /name/... that no client serves), "quit".
     */
    public static void main(String[] argv) throws Exception {
        String address = defaultAddress();
        BusServer bus = new BusServer();
        bus.verbose = true;
        bus.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        System.out.println("bus on 127.0.0.1:" + bus.getPort());
        bus.runConsole();
        bus.stop();
    }

    /** Reads engine commands from standard input until "quit" or its end; see main. */
    public void runConsole() throws IOException {
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = stdin.readLine()) != null && command(line); ) {
        }
    }

    /** Carries out one engine command line; false for "quit". A "quoted word" may hold spaces. */
    public boolean command(String line) {
        String[] w = words(line);
        String[] rest = w.length > 2 ? Arrays.copyOfRange(w, 2, w.length) : new String[0];
        if (w.length == 0) {
            return true;
        } else if (w[0].equals("publish") && w.length > 1) {
            publish(w[1], rest);
        } else if (w[0].equals("call") && w.length > 1) {
            System.out.println(call(w[1], rest));
        } else if (w[0].equals("serve") && w.length > 1) {
            serve(w[1], (path, args) -> rest);
        } else if (w[0].equals("quit")) {
            return false;
        } else {
            System.out.println("commands: publish <topic> <args...> | call <path> <args...> | serve <name> [retval [error]] | quit");
        }
        return true;
    }

    private static final Pattern WORD = Pattern.compile("(?<!\\S)(?:\"(.*?)\"|'(.*?)')(?!\\S)|\\S+");

    /**
     * The words of a console line, split at spaces; a word in "double" or 'single' quotes may hold spaces
     * (the quotes are dropped), so '{"a": "b c"}' is one word. Quotes inside a word, as in JSON, stay.
     */
    public static String[] words(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group());
        }
        return words.toArray(new String[0]);
    }
}
