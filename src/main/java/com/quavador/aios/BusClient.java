/*
 * Client for a message bus reached over TCP. It connects to a host:port server, optionally joins
 * under comma-separated names, and then exchanges multipart messages whose first part names the
 * protocol: publish, request, response, keepalive or keepalive-ack. The thread that builds the
 * client owns the socket. spin() runs its event loop: it reads packets into a request queue and a
 * data queue, dispatches them to a Handler, answers keepalives and runs due timers. Calls from
 * other threads are not sent directly but posted as zero-delay timers that spin() executes. Each
 * incoming request goes to one reused worker thread, under a 5 second watchdog, and its result is
 * sent back through another timer.
 */
package com.quavador.aios;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BusClient {

    public static String TAG = "AIN-BusClient ";
    /**
     * Tag for high-frequency traffic: keepalives and publishes on vad.speech, vad.volume or any
     * topic ending in pcm.
     */
    public static String TAG_HIGHFREQ = "AIHF-BusClient ";

    private String name = null;
    private volatile boolean running = true;
    private Exception runningException = null;
    private XSocket sock = null;
    private boolean log = true;
    /**
     * Lower is more verbose: 1 logs high-frequency traffic and adds timestamps, 2 or less logs
     * every other multipart sent or received.
     */
    public static int DEFAULT_LOGLEVEL = 3;
    /**
     * Read as host:port by XSocket.connect, which splits on ':' and parses the port as an int.
     */
    public static String DEFAULT_BUS_SERVER = System.getProperty("aios.bus.server", "127.0.0.1:50001");

    /**
     * Both queues are filled by spin() and by a direct call() on the bus thread, which must park
     * traffic that arrives while it waits for its response; only spin() drains them.
     */
    private Queue<Multipart> receivedRequestQueue = new LinkedList<Multipart>();
    private Queue<Multipart> receivedDataQueue = new LinkedList<Multipart>();
    /**
     * Pending timers in no particular order, guarded by this object's monitor because setTimer and
     * killTimer can run on other threads.
     */
    private LinkedList<TimerItem> timerItems = new LinkedList<TimerItem>();
    /**
     * Earliest pending deadline in monotonic milliseconds, or Long.MAX_VALUE when none is known;
     * spin() uses it to size its socket wait.
     */
    private long timerMinTimeout = Long.MAX_VALUE;
    /**
     * Ids grow by one per setTimer, so among timers with equal deadlines the one set first has the
     * smaller id.
     */
    private long timerInc = 0; //against overlap
    private long keepaliveLatest;
    private Runnable keepaliveRunnable;
    /**
     * Pending acall() futures keyed by result topic; written from caller threads and read on the
     * bus thread.
     */
    private Map<String, FutureTask<RPCResult>> acallFutures = new Hashtable<String, FutureTask<RPCResult>>();

    private ErrorHandler errorHandler = null;

    private static class TimerItem {

        private long timeout = 0;
        private long id = 0;
        private Runnable runnable;

        public TimerItem(long id, Runnable runnable, long timeout) {
            this.id = id;
            this.runnable = runnable;
            this.timeout = timeout;
        }
    }
    /**
     * Orders timers by deadline, then by id. Example: two timers both due at 1000 ms with ids 4
     * and 7 run as 4 then 7, which keeps zero-delay posts in the order they were made.
     */
    private Comparator<TimerItem> timerItemComparator = new Comparator<TimerItem>() {

        public int compare(TimerItem o1, TimerItem o2) {
            if (o1.timeout > o2.timeout) {
                return 1;
            } else if (o1.timeout == o2.timeout) {
                if (o1.id > o2.id) {
                    return 1;
                } else if (o1.id == o2.id) {
                    return 0;
                }
            }
            return -1;
        }
    };
    /**
     * Scratch list of due timers, refilled and cleared on each timer pass of spin().
     */
    private List<TimerItem> timerTimeoutItems = new LinkedList<TimerItem>();

    /**
     * Topics this client has sent a subscribe for; spin() hands only publishes on these topics to
     * the handler.
     */
    private Set<String> subtopics = new HashSet<String>();
    /**
     * Scratch list shared by subscribe and unsubscribe, holding just the topics whose state
     * changed in that call.
     */
    private List<String> tmpargs = new ArrayList<String>();
    /**
     * Hand-off slot: set just before an acall future is run and read by its callable.
     */
    private RPCResult acallRPCResult = null;
    
    /**
     * Written by the worker thread with the handler's onCall result and read by onCallResult on
     * the bus thread.
     */
    private RPCResult result = null;
    /**
     * The request most recently given to the worker, used only to build the watchdog's message.
     */
    private Multipart watchMultipart = null;
    
    /**
     * Daemon timer shared by every instance, used only for the constructor's connect watchdog.
     */
    private static final Timer timeoutWatcher = new Timer(true);
    /**
     * Created on the first request and reused for all later ones.
     */
    private RPCResultThread rpcResultThread = null;

    public BusClient() {
        this(null);
    }

    /**
     * Names may be a comma list, e.g. "asr,asr2": the client is named "asr" and joins the bus with
     * the whole string.
     */
    public BusClient(String names) {
        this(names, DEFAULT_BUS_SERVER, 0);
    }

    public BusClient(String names, int bufferSize) {
        this(names, DEFAULT_BUS_SERVER, bufferSize);
    }

    /**
     * A bufferSize of zero or less makes XSocket use 8192 bytes; a null or empty names connects
     * without joining.
     */
    public BusClient(String names, String server, int bufferSize) {
        this.name = (names == null || names.equals("")) ? "????" : names.split(",")[0];
        this.sock = new XSocket(this.name, bufferSize);

        // Watchdog: if connecting or joining takes over 3 seconds, closing the socket makes the
        // pending select or read fail, so the constructor throws instead of hanging.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Log.i(TAG, name + "\t create timeout, force close");
                if (sock != null) {
                    sock.close();
                }
            }
        };

        timeoutWatcher.schedule(task, 3000);
        try {
            sock.connect(server);
            if (names != null && !names.equals("")) {
                // This runs on the constructing thread, which is the bus thread, so call() takes
                // its direct send-and-read path.
                RPCResult result = this.call("/bus/join", names);
                if (result.error != null) {
                    delete();
                    throw new RuntimeException(result.error);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, name + "\tcreate failed: " + e.getMessage());
            delete();
            // Runtime exceptions such as the join error pass through unchanged; checked ones such
            // as IOException or TimeoutException become "unavailable".
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException("unavailable");
        } finally {
            // Cancelled on every outcome so the watchdog cannot close a socket that connected in
            // time.
            task.cancel();
        }

        Log.i(TAG, name + "\tcreated");
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
    /**
     * Stops the client, drops queued messages and pending timers and closes the socket; the
     * finally nulls sock even on the early return, so later publishes skip the send.
     */
    public void delete() {
        try {
            // Cleared first so setTimer refuses new timers and spin() leaves its loop.
            running = false;
            receivedDataQueue.clear();
            receivedRequestQueue.clear();
            synchronized (this) {
                timerItems.clear();
            }

            if (sock == null) {
                return;
            }
            if (sock.isConnected()) {
                Log.i(TAG, name + "\tdeleted");
            }
            sock.close();
        } catch (RuntimeException re) {
            Log.w(TAG, "ignore runtime exception: " + re.getMessage());
        } finally {
            sock = null;
        }
    }

    /**
     * Sends one subscribe request holding only topics not already subscribed. Example: after
     * subscribe("a"), subscribe("a","b","b") sends just "b", because the second "b" is already in
     * the set.
     */
    public void subscribe(String... topics) {
        tmpargs.clear();

        for (String topic : topics) {
            if (!subtopics.contains(topic)) {
                subtopics.add(topic);
                tmpargs.add(topic);
            }
        }

        if (tmpargs.size() > 0) {
            call("/bus/subscribe", tmpargs);
        }
    }

    /**
     * Mirror of subscribe: only topics currently subscribed are removed and sent, and nothing is
     * sent when none were.
     */
    public void unsubscribe(String... topics) {
        tmpargs.clear();

        for (String topic : topics) {
            if (subtopics.contains(topic)) {
                subtopics.remove(topic);
                tmpargs.add(topic);
            }
        }

        if (tmpargs.size() > 0) {
            call("/bus/unsubscribe", tmpargs);
        }
    }

    public void publish(String topic) {
        publish(new Multipart().appendStrings("publish").appendStrings(topic));
    }

    public void publish(String topic, String... args) {
        publish(new Multipart().appendStrings("publish").appendStrings(topic).appendStrings(args));
    }

    public void publish(String topic, byte[]... args) {
        publish(new Multipart().appendStrings("publish").appendStrings(topic).appendBytes(args));
    }

    /**
     * On the bus thread the message is written at once; from any other thread it is re-posted as a
     * zero-delay timer that calls publish again on the bus thread. Failures are not returned but
     * stop the client.
     */
    public void publish(final Multipart multipart) {
        if (!running) {
            Log.e(TAG, "bus client is not running");
            return;
        }
        if (Thread.currentThread().equals(this.thread)) {
            try {
                if (sock != null) {
                    sock.sendMultipart(multipart);
                }
            } catch (IOException e) {
                // A failed send ends the client; spin() rethrows runningException when its loop
                // ends.
                this.running = false;
                this.runningException = e;
            }
        } else {
            setTimer(new Runnable() {

                public void run() {
                    BusClient.this.publish(multipart);
                }
            }, 0);
        }
    }

    /**
     * Requests are framed as "request", method, args; the reply carries the return value in part 1
     * and an optional error in part 2.
     */
    public RPCResult call(String method) {
        return call(new Multipart().appendStrings("request").appendStrings(method));
    }

    public RPCResult call(String topic, List<String> args) {
        return call(new Multipart().appendStrings("request").appendStrings(topic).appendList(args));
    }

    public RPCResult call(String topic, String... args) {
        return call(new Multipart().appendStrings("request").appendStrings(topic).appendStrings(args));
    }

    public RPCResult call(String topic, byte[]... args) {
        return call(new Multipart().appendStrings("request").appendStrings(topic).appendBytes(args));
    }

    /**
     * Never throws on I/O failure: errors, including "not running", come back as an RPCResult with
     * error set.
     */
    private RPCResult call(final Multipart multipart) {
        if (!running) {
            Log.e(TAG, "bus client is not running");
            return new RPCResult(null, "bus client is not running");
        }
        Multipart rsp;
        if (Thread.currentThread().equals(this.thread)) {
            try {
                sock.sendMultipart(multipart);
                // While waiting for the response, other traffic is parked: publishes and requests
                // go to spin()'s queues and keepalives are acked so the server keeps the
                // connection.
                while (true) {
                    rsp = sock.receiveMultipart();
                    String protocol = rsp.getString(0);

                    if (protocol.equals("publish")) {
                        receivedDataQueue.offer(rsp);
                        continue;
                    } else if (protocol.equals("response")) {
                        // getString returns null past the end, so ["response","ok"] gives retval
                        // "ok" and a null error, and a bare ["response"] gives both null.
                        return new RPCResult(rsp.get(1), rsp.getString(2));
                    } else if (protocol.equals("request")) {
                        receivedRequestQueue.offer(rsp);
                        continue;
                    } else if (protocol.equals("keepalive")) {
                        keepaliveLatest = monotonicTime();
                        sock.sendMultipart(new Multipart().appendStrings("keepalive-ack"));
                        continue;
                    } else {
                        Log.e(TAG, "unexpected protocol. multipart:" + protocol);
                        continue;
                    }
                }
            } catch (IOException e) {
                this.running = false;
                this.runningException = e;
                return new RPCResult(null, e.getMessage());
            }
        } else {
            // Off the bus thread the call is wrapped in a FutureTask and posted as a timer; spin()
            // runs it on the bus thread, where the direct path applies.
            FutureTask<RPCResult> future = new FutureTask<RPCResult>(new Callable<RPCResult>() {

                public RPCResult call() throws Exception {
                    return BusClient.this.call(multipart);
                }
            });
            // setTimer returns -1 only when the client has stopped.
            if (setTimer(future, 0) == -1) {
                return new RPCResult(null, "bus client is not running");
            }
            try {
                // spin() runs no timer once running turns false, so the wait checks it each second.
                while (true) {
                    // There is no overall deadline: the caller waits as long as the client keeps
                    // running and the response has not come.
                    try {
                        return future.get(1000, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException e) {
                        if (!running) {
                            return new RPCResult(null, "bus client is not running");
                        }
                    }
                }
            } catch (Exception e) {
                // Covers an exception thrown inside the posted call and an interrupted wait.
                return new RPCResult(null, "timer future get error: " + e.getMessage());
            }
        }
    }

    /**
     * Ordered list of byte parts. Strings are encoded with the platform default charset, and a
     * null string or byte array becomes an empty part.
     */
    public static class Multipart {

        private ArrayList<byte[]> parts = new ArrayList<byte[]>();

        public Multipart appendList(List<String> args) {
            for (String s : args) {
                parts.add(s == null ? "".getBytes() : s.getBytes());
            }
            return this;
        }

        public Multipart appendStrings(String... args) {
            for (String s : args) {
                parts.add(s == null ? "".getBytes() : s.getBytes());
            }
            return this;
        }

        public Multipart appendBytes(byte[]... args) {
            for (byte[] b : args) {
                parts.add(b == null ? "".getBytes() : b);
            }
            return this;
        }

        public byte[] get(int i) {
            // An index past the end gives null rather than throwing, which is how an absent error
            // part reads as null.
            return i >= parts.size() ? null : parts.get(i);
        }

        public String getString(int i) {
            return i >= parts.size() ? null : new String(parts.get(i));
        }

        /**
         * Half-open range. Example: parts a,b,c,d with toArray(2,4) give c,d, the arguments after
         * protocol and topic.
         */
        public byte[][] toArray(int from, int to) {
            return parts.subList(from, to).toArray(new byte[][]{});
        }

        public int size() {
            return this.parts.size();
        }
    }

    /**
     * Outcome of a call: retval and error may each be null, and both null means an empty response.
     */
    public static class RPCResult {

        public byte[] retval = null;
        public String error = null;

        public RPCResult(String input) {
            this.retval = input.getBytes();
        }

        public RPCResult(byte[] retval) {
            this.retval = retval;
        }

        public RPCResult(byte[] retval, String error) {
            this.retval = retval;
            this.error = error;
        }
    }

    /**
     * onMessage runs on the bus thread for subscribed publishes. onCall runs on the worker thread
     * and must return within 5 seconds, or the watchdog fires.
     */
    public interface Handler {

        public void onMessage(String topic, byte[]... args) throws Exception;

        public RPCResult onCall(String topic, byte[]... args) throws Exception;
        
    }
    
    /**
     * When set, an onCall timeout is reported here instead of ending spin() with an exception.
     */
    public interface ErrorHandler {
        
        public void onErrorInfo(String info);
        
    }

    /**
     * Field initializers run while the object is built, so the bus thread is whichever thread
     * constructed the client.
     */
    private Thread thread = Thread.currentThread();

    /**
     * Blocks until running turns false. It returns normally after an exit request or interrupt(),
     * and rethrows any recorded failure wrapped in a RuntimeException.
     */
    public void spin(Handler handler) {
        if (!Thread.currentThread().equals(this.thread)) {
            throw new RuntimeException("not thread safe");
        }
        this.keepaliveLatest = monotonicTime();
        // Every 3 seconds it checks that a keepalive came within the last 10. Example: last
        // keepalive at t=1000 ms, check at t=11500 gives 10500 > 10000, so the client stops with
        // "connection lost".
        this.setTimer(this.keepaliveRunnable = new Runnable() {

            public void run() {
                if (monotonicTime() - keepaliveLatest > 10 * 1000) {
                    running = false;
                    runningException = new RuntimeException("connection lost");
                } else {
                    // Re-arms itself. The chain ends once running is false, since setTimer then
                    // refuses it.
                    setTimer(keepaliveRunnable, 3 * 1000);
                }
            }
        }, 3 * 1000);
        try {
            while (running) {
                // read incoming packets until a timer is due, a queue has work or the wait times out
                while (true) {
                    // -1 makes waitReadable block until data arrives or the selector is woken.
                    long timeout = -1;
                    long now = monotonicTime();
                    if (!sock.isReadable()) {
                        if (timerItems.size() > 0) {
                            if (now >= timerMinTimeout) {
                                break;
                            } else {
                                // Example: the next timer is due 250 ms from now, so the socket
                                // wait is capped at 250 ms.
                                timeout = timerMinTimeout - now;
                            }
                        }
                        if (!receivedRequestQueue.isEmpty()) {
                            break;
                        }
                        if (!receivedDataQueue.isEmpty()) {
                            break;
                        }
                        // False on timeout or on a wakeup from setTimer or interrupt on another
                        // thread; either way the loop leaves to run timers.
                        if (!sock.waitReadable(timeout)) {
                            break;
                        }
                    }
                    // Blocks until a whole multipart, up to its empty terminating line, has been
                    // read.
                    Multipart rsp = sock.receiveMultipart();
                    String protocol = rsp.getString(0);
                    if (protocol.equals("publish")) {
                        receivedDataQueue.offer(rsp);
                    } else if (protocol.equals("request")) {
                        receivedRequestQueue.offer(rsp);
                    } else if (protocol.equals("keepalive")) {
                        keepaliveLatest = monotonicTime();
                        sock.sendMultipart(new Multipart().appendStrings("keepalive-ack"));
                    } else {
                        Log.e(TAG, "unexpected protocol. multipart:" + protocol);
                    }
                }
                // Only one request is in flight at a time. onCallWatchTimerHandler holds the
                // watchdog id while the worker is busy, and onCallResult sets it back to -1; later
                // requests stay queued until then.
                while (!receivedRequestQueue.isEmpty() && running && onCallWatchTimerHandler == -1) {
                    Multipart rsp = receivedRequestQueue.poll();
                    watchMultipart = rsp;
                    // An exit request for this client, e.g. "/asr/exit" for name "asr", gets an
                    // empty response and stops the loop without reaching the handler.
                    if (new String(rsp.get(1)).equals("/" + name + "/exit")) {
                        try {
                            sock.sendMultipart(new Multipart().appendStrings("response"));
                        } catch (Exception e) {
                        }
                        running = false;
                        Log.i(TAG, name + "\texit");
                        // Any requests still queued stay unhandled, and the outer loop ends
                        // because running is false.
                        break;
                    }
                    if (handler == null) {
                        // Without a handler the reply is "response", "", "not implement".
                        sock.sendMultipart(new Multipart().appendStrings("response").appendStrings("").appendStrings("not implement"));
                    } else {
                        // The watchdog is armed before the hand-off, so it measures the handler's
                        // whole run.
                        onCallWatchTimerHandler = this.setTimer(getOnCallWatch, 5000);
                        RPCResultThread beforeThread = rpcResultThread;
                        if (beforeThread == null) {
                            rpcResultThread = new RPCResultThread(rsp, handler);
                            rpcResultThread.start();
                        } else {
                            // The worker holds its own monitor for the whole onCall and releases
                            // it only inside wait(), so this block waits until the worker is
                            // waiting and the notify cannot be lost.
                            synchronized (beforeThread) {
                                beforeThread.setMultipart(rsp);
                                beforeThread.notify();
                            }
                        }
                    }
                }
                // Dispatch pauses as soon as the socket has data, so reading incoming packets,
                // keepalives included, comes before delivering queued publishes.
                while (!receivedDataQueue.isEmpty() && running && !sock.isReadable()) {
                    Multipart rsp = receivedDataQueue.poll();
                    String topic = rsp.getString(1);
                    // A publish on a pending acall result topic completes that future with part 2
                    // as the value and is not passed to the handler.
                    if (acallFutures.size() > 0 && acallFutures.containsKey(topic)) {
                        FutureTask<RPCResult> future = acallFutures.get(topic);
                        acallRPCResult = new RPCResult(rsp.get(2));
                        future.run();
                        continue;
                    }
                    if (handler == null) {
                        continue;
                    } else {
                        // Publishes on topics not in subtopics are dropped.
                        if (subtopics.contains(topic)) {
                            handler.onMessage(rsp.getString(1), rsp.toArray(2, rsp.size()));
                        } else if (DEFAULT_LOGLEVEL <= 1) {
                            Log.v(TAG, name + "\tdiscard unsubscribing topic: " + topic);
                        }

                        if (DEFAULT_LOGLEVEL <= 1) {
                            if (topic.equals("vad.speech") || topic.equals("vad.volume") || topic.endsWith("pcm")) {
                                Log.v(TAG_HIGHFREQ, name + "\t-\thandle\t\t" + topic);
                            } else {
                                Log.v(TAG, name + "\t-\thandle\t\t" + topic);
                            }
                        }
                    }
                }

                // The timer pass runs only once the earliest deadline has passed. It moves due
                // timers out under the lock, recomputes the minimum from those left, then runs
                // them outside the lock so callbacks can call setTimer.
                long timeoutBase = monotonicTime();
                if (timerMinTimeout <= timeoutBase) {
                    // Reset before the scan; any timer set during the callbacks lowers it again
                    // through setTimer.
                    timerMinTimeout = Long.MAX_VALUE;
                    timerTimeoutItems.clear();
                    synchronized (this) {
                        for (Iterator<TimerItem> iter = timerItems.iterator(); iter.hasNext();) {
                            TimerItem t = iter.next();
                            if (t.timeout <= timeoutBase) {
                                iter.remove();
                                timerTimeoutItems.add(t);
                            } else if (t.timeout < timerMinTimeout) {
                                timerMinTimeout = t.timeout;
                            }
                        }
                    }
                    Collections.sort(timerTimeoutItems, timerItemComparator);
                    for (Iterator<TimerItem> iter = timerTimeoutItems.iterator(); iter.hasNext();) {
                        // Stops running callbacks once one has stopped the client; the rest are
                        // discarded with the scratch list.
                        if (!running) {
                            break;
                        }
                        TimerItem timerItem = iter.next();
                        timerItem.runnable.run();
                    }
                    timerTimeoutItems.clear();
                }
            }
        } catch (Exception e) {
            running = false;
            runningException = e;
        }
        if (runningException != null) {
            throw new RuntimeException(runningException);
        }
    }
    /**
     * Runs on the bus thread when onCall has taken over 5 seconds. Without an ErrorHandler it
     * throws, which ends spin(). With one, it sends an empty response and reports the request's
     * parts joined by spaces. It leaves onCallWatchTimerHandler set, so new requests still wait
     * for onCallResult.
     */
    Runnable getOnCallWatch = new Runnable() {
        
        @Override
        public void run() {
            if (errorHandler == null) {
                if (watchMultipart == null) {
                    throw new RuntimeException(" oncall timeout . Can not do time consuming operation in function of oncall!");
                }
                throw new RuntimeException(watchMultipart.getString(1) +" oncall timeout . Can not do time consuming operation in function of oncall!");
            }else {
                try {
                    sock.sendMultipart(new Multipart().appendStrings("response"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < watchMultipart.parts.size(); i++) {
                    s.append(watchMultipart.getString(i)).append(" ");
                }
                if (watchMultipart != null && s.length() != 0) {
                    errorHandler.onErrorInfo(s.toString()+" oncall timeout . Can not do time consuming operation in function of oncall!");	
                }else {
                    errorHandler.onErrorInfo("oncall timer out!");	
                }
            }
        }
    };
    
    /**
     * -1 while no request is in flight; otherwise the id of the pending watchdog timer.
     */
    long onCallWatchTimerHandler = -1;
    /**
     * Posted by the worker and run on the bus thread: it stops the watchdog, reopens the request
     * gate and sends the reply. Replies are ["response", retval] when only retval is set,
     * ["response", retval or "", error] when error is set, and a bare ["response"] when neither
     * is.
     */
    Runnable onCallResult = new Runnable() {

        public void run() {
            try {
                killTimer(onCallWatchTimerHandler);
                onCallWatchTimerHandler = -1;
                RPCResult result1 = result;
                if (result1 != null && (result1.retval != null || result1.error != null)) {
                    if (result1.retval != null && result1.error == null) {
                        sock.sendMultipart(new Multipart().appendStrings("response").appendBytes(result1.retval));
                    } else {
                        sock.sendMultipart(new Multipart().appendStrings("response")
                                .appendBytes(result1.retval == null ? "".getBytes() : result1.retval).appendStrings(result1.error));
                    }
                } else {
                    sock.sendMultipart(new Multipart().appendStrings("response"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Long-lived worker that runs onCall for one request, stores the outcome in the shared result
     * field, posts onCallResult, then waits until spin() hands it the next request and notifies
     * it.
     */
    class RPCResultThread extends Thread
    {
        Handler handler = null;
        Multipart multipart = null;
        RPCResultThread (Multipart multipart,Handler handler){
            this.handler = handler;
            this.multipart = multipart;
        }
        public void setMultipart(Multipart multipart) {
            this.multipart = multipart;
        }
        @Override
        public void run() {
            while (true) {
                synchronized (this) {
                    try {
                        // Part 1 is the topic and parts from 2 on are the arguments.
                        result = handler.onCall(multipart.getString(1), multipart.toArray(2, multipart.size()));
                        Log.e(TAG, "test result:" + result);
                        BusClient.this.setTimer(onCallResult, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A throwing handler becomes an error reply carrying the exception's
                        // toString().
                        result = new RPCResult(null, e.toString());
                        BusClient.this.setTimer(onCallResult, 0);
                    }
                    // Waits for the next request even when onCall threw, so a failed call runs once.
                    try { this.wait(); } catch (InterruptedException e) { }
                }
            }
            
        }
    }
    /**
     * Milliseconds from System.nanoTime, so deadlines are unaffected by wall-clock changes.
     */
    private long monotonicTime() {
        return System.nanoTime() / 1000000;
    }

    /**
     * Queues runnable to run on the bus thread after timeout ms and returns its id, or -1 once
     * stopped. Example: now 5000 and timeout 0 give deadline 5000, run on spin()'s next timer
     * pass. Callers on other threads wake the selector so spin() re-sizes its wait.
     */
    public synchronized long setTimer(Runnable runnable, long timeout) {
        if (!running) {
            Log.e(TAG, "bus client is not running");
            return -1;
        }
        long timeoutBase = monotonicTime();
        long timerTimeout = timeoutBase + timeout;
        if (timerTimeout < timerMinTimeout) {
            timerMinTimeout = timerTimeout;
        }
        timerItems.add(new TimerItem(++timerInc, runnable, timerTimeout));
        if (!Thread.currentThread().equals(this.thread)) {
            if (this.sock != null) {
                this.sock.wakeup();
            }
        }
        return timerInc;
    }

    /**
     * Removes a pending timer by id; an id that already ran, was never issued or is -1 matches
     * nothing.
     */
    public synchronized void killTimer(long timerId) {
        for (Iterator<TimerItem> iter = timerItems.iterator(); iter.hasNext();) {
            TimerItem timerItem = iter.next();
            if (timerItem.id == timerId) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * Posts a no-op timer while running is still true, then stops the client and wakes the
     * selector, so spin() leaves its wait and returns.
     */
    public void interrupt() {
        setTimer(new Runnable() {

            public void run() {
            }
        }, 0);
        running = false;
        XSocket s = sock;
        if (s != null) {
            s.wakeup();
        }
    }

    static {
        // Makes the JVM prefer IPv4 sockets; any failure to set the properties is ignored.
        try {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
        } catch (Exception e) {
        }
    }

    /**
     * Non-blocking channel plus selector carrying the wire format. Each part is sent as its
     * decimal length, CRLF, the bytes, CRLF, and an empty line ends the message. Example:
     * ["publish","a"] is "7\r\npublish\r\n1\r\na\r\n\r\n". One buffer serves both reading and
     * writing.
     */
    private static class XSocket {

        public static final int DEFAULT_BYTE_BUFFER_SIZE = 8192;
        private SocketChannel channel;
        private ByteBuffer buffer;
        private String name;
        private boolean log;
        private SelectionKey selkey;
        private Selector selector;
        private boolean isConnected = false;
        private byte[] CRLF = "\r\n".getBytes();
        private int bufferSize;
        private StringBuilder logstr;

        public XSocket(String name, int bufferSize) {
            this.name = (name == null) ? "????" : name;
            // The buffer itself is allocated only once connect succeeds.
            this.bufferSize = (bufferSize <= 0) ? DEFAULT_BYTE_BUFFER_SIZE : bufferSize;
        }

        /**
         * Keepalives and publishes on vad.speech, vad.volume or *pcm topics count as
         * high-frequency and are logged only at level 1; everything else is logged at level 2 or
         * below.
         */
        private void logMultipart(char op, Multipart multipart) {
            boolean isHighFreq = false;
            if (multipart.size() == 1
                    && (multipart.getString(0).equals("keepalive") || multipart.getString(0).equals("keepalive-ack"))) {
                isHighFreq = true;
            }
            if (multipart.size() > 2) {
                String protocol = multipart.getString(0);
                String topic = multipart.getString(1);
                if (protocol.equals("publish")
                        && (topic.equals("vad.speech") || topic.equals("vad.volume") || topic.endsWith("pcm"))) {
                    isHighFreq = true;
                }
            }
            if ((isHighFreq && DEFAULT_LOGLEVEL == 1)
                    || (!isHighFreq && DEFAULT_LOGLEVEL <= 2)) {
                this.logstr.delete(0, logstr.length());
                this.logstr.append(name).append("\t").append(op).append("\t");
                for (int i = 0; i < multipart.size(); i++) {
                    byte[] ba = multipart.get(i);
                    // Parts over 200 bytes are summarised, e.g. a 4096-byte audio chunk shows as
                    // "...#4096".
                    this.logstr.append(new String(ba.length > 200 ? "..." + "#" + ba.length : new String(ba))).append(" ");
                }
                if (isHighFreq) {
                    Log.v(TAG_HIGHFREQ, this.logstr.toString());
                } else {
                    Log.d(TAG, this.logstr.toString());
                }
                this.logstr.delete(0, logstr.length());
            }
        }

        /**
         * Reads length lines until an empty one. A non-numeric or negative length raises
         * IOException, which the callers treat as a lost connection.
         */
        public Multipart receiveMultipart() throws IOException {
            Multipart multipart = new Multipart();
            while (true) {
                String line = readLine();
                if (line.length() == 0) {
                    break;
                }
                int packetLength;
                try {
                    packetLength = Integer.parseInt(line.trim());
                } catch (NumberFormatException e) {
                    throw new IOException("invalid packet length: " + line);
                }
                if (packetLength < 0) {
                    throw new IOException("invalid packet length: " + packetLength);
                }
                byte[] packet = read(packetLength);
                multipart.appendBytes(packet);
                // Consumes the CRLF that follows each part's bytes.
                readLine();
            }

            if (DEFAULT_LOGLEVEL <= 2) {
                logMultipart('>', multipart);
            }

            return multipart;
        }

        /**
         * Copies buf into the shared buffer and drains it to the channel each time it fills,
         * blocking on writability. Example with 8192 bytes: a 10000-byte part fills and drains
         * 8192, leaving 1808 until the next fill or a flush.
         */
        public void write(byte[] buf, boolean flush) throws IOException {
            int lengthTotal = buf.length;
            int lengthRemain = buf.length;
            while (lengthRemain > 0) {
                int length = lengthRemain > this.buffer.remaining() ? this.buffer.remaining() : lengthRemain;
                this.buffer.put(buf, lengthTotal - lengthRemain, length);

                if (!this.buffer.hasRemaining()) {
                    this.buffer.flip();
                    while (this.buffer.hasRemaining()) {
                        waitWritable(-1);
                        channel.write(this.buffer);
                    }
                    this.buffer.clear();
                }

                lengthRemain -= length;
            }

            if (flush) {
                this.buffer.flip();
                while (this.buffer.hasRemaining()) {
                    waitWritable(-1);
                    channel.write(this.buffer);
                }
                this.buffer.clear();
            }
        }

        /**
         * Clears the buffer, frames every part and flushes once, with the final CRLF, so a message
         * goes out as a single drained sequence.
         */
        public void sendMultipart(Multipart multipart) throws IOException {
            this.buffer.clear();
            for (int i = 0; i < multipart.size(); i++) {
                byte[] ba = multipart.get(i);
                write(String.valueOf(ba.length).getBytes(), false);
                write(CRLF, false);
                write(ba, false);
                write(CRLF, false);
            }
            write(CRLF, true);

            if (DEFAULT_LOGLEVEL <= 2) {
                logMultipart('<', multipart);
            }
        }

        /**
         * Reads one byte per call by capping the limit one past the position, so it never consumes
         * bytes beyond the line end. It returns the line minus its last two bytes: "12\r\n"
         * reaches position 4 and yields "12".
         */
        private String readLine() throws IOException {
            this.buffer.clear();
            while (true) {
                buffer.limit(buffer.position() + 1);
                int len = channel.read(this.buffer);
                if (len == -1) {
                    throw new IOException("EOF");
                }
                if (len == 0) {
                    // Nothing available on the non-blocking channel, so it blocks on the selector
                    // until data arrives.
                    waitReadable(-1);
                    continue;
                }
                if (buffer.get(buffer.position() - 1) == (byte) '\n') {
                    byte[] ba = new byte[this.buffer.position() - 2];
                    this.buffer.flip();
                    this.buffer.get(ba);
                    this.buffer.clear();
                    return new String(ba);
                }
            }
        }

        /**
         * Reads exactly length bytes in buffer-sized chunks, e.g. 20000 bytes with 8192 capacity
         * as 8192, 8192 and 3616; a length of 0 gives an empty array.
         */
        private byte[] read(int length) throws IOException {
            if (length < 0) {
                throw new IOException("invalid packet length: " + length);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, this.buffer.capacity()));
            while (length > 0) {
                int packetLength = length > this.buffer.capacity() ? this.buffer.capacity() : length;
                this.buffer.clear();
                this.buffer.limit(packetLength);
                while (true) {
                    int len = channel.read(this.buffer);
                    if (len == -1) {
                        throw new IOException("EOF");
                    }
                    if (this.buffer.position() == packetLength) {
                        this.buffer.flip();
                        out.write(this.buffer.array(), this.buffer.arrayOffset() + this.buffer.position(), packetLength);
                        break;
                    } else {
                        waitReadable(-1);
                    }
                }
                length -= packetLength;
            }
            this.buffer.clear();
            return out.toByteArray();
        }

        public void connect(String server) throws IOException, TimeoutException {
            String[] sp = server.split(":");
            String host = sp[0];
            int port = Integer.parseInt(sp[1]);
            this.channel = SocketChannel.open();
            this.channel.configureBlocking(false);
            this.channel.socket().setKeepAlive(true);
            this.channel.socket().setTcpNoDelay(true);
            this.channel.socket().setReuseAddress(true);
            this.channel.socket().setSoTimeout(3000);
            this.selector = Selector.open();
            // A non-blocking connect may complete at once; otherwise the key waits up to 3 seconds
            // for OP_CONNECT before finishConnect.
            this.isConnected = this.channel.connect(new InetSocketAddress(host, port));
            if (!this.isConnected) {
                this.selkey = this.channel.register(this.selector, SelectionKey.OP_CONNECT);
                this.selector.select(3000);
                if (this.selkey.isValid() && this.selkey.isConnectable()) {
                    if (this.channel.finishConnect()) {
                        this.isConnected = true;
                    }
                }
            } else {
                this.selkey = this.channel.register(this.selector, SelectionKey.OP_READ);
            }
            // Only a completed connection allocates the buffer and log builder.
            if (!this.isConnected) {
                throw new IOException("not available");
            } else {
                this.buffer = ByteBuffer.allocate(this.bufferSize);
                this.logstr = new StringBuilder();
            }
        }

        public boolean isConnected() {
            return this.isConnected;
        }

        /**
         * Non-blocking poll. The key is removed from the selected set so a later select reports
         * fresh readiness.
         */
        public boolean isReadable() throws IOException {
            this.selkey.interestOps(SelectionKey.OP_READ);
            int count = this.selector.selectNow();
            if (count > 0) {
                this.selector.selectedKeys().remove(this.selkey);
            }
            return count > 0;
        }

        public void wakeup() {
            this.selector.wakeup();
        }

        /**
         * timeout -1 blocks until readable or woken, 0 polls, and any other value waits that many
         * ms. It returns false on timeout or wakeup, and restores read interest that waitWritable
         * replaced.
         */
        public boolean waitReadable(long timeout) throws IOException {
            this.selkey.interestOps(SelectionKey.OP_READ);
            int count;
            if (timeout == 0) {
                count = this.selector.selectNow();
            } else if (timeout == -1) {
                count = this.selector.select(0);
            } else {
                count = this.selector.select(timeout);
            }

            if (count > 0) {
                this.selector.selectedKeys().remove(this.selkey);
            }
            return count > 0;
        }

        /**
         * Same as waitReadable but for writability; write calls it with -1, so a stalled peer
         * blocks the sender indefinitely.
         */
        public boolean waitWritable(long timeout) throws IOException {
            this.selkey.interestOps(SelectionKey.OP_WRITE);
            int count;
            if (timeout == 0) {
                count = this.selector.selectNow();
            } else if (timeout == -1) {
                count = this.selector.select(0);
            } else {
                count = this.selector.select(timeout);
            }


            if (count > 0) {
                this.selector.selectedKeys().remove(this.selkey);
            }
            return count > 0 ? true : false;
        }

        /**
         * Closes channel then selector; failures are ignored so close can run from the
         * constructor's watchdog or from delete.
         */
        public void close() {
            try {
                if (this.channel != null) {
                    this.channel.close();
                }
                if (this.selector != null) {
                    this.selector.close();
                }
            } catch (RuntimeException re) {
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Asynchronous call, allowed only off the bus thread. The result topic comes from the method,
     * e.g. "/tts/speak" gives "tts.speak.result". The future completes when a publish on that
     * topic arrives, or at once with the request's error. The request's own return value is not
     * used.
     */
    public Future<RPCResult> acall(String method, String... args) {
        if (Thread.currentThread().equals(this.thread)) {
            throw new RuntimeException("acall() can not be called in bus thread");
        } else {
            String acallReturnTopic = method.substring(1).replace("/", ".") + ".result";
            // Subscribed on the bus thread; timers run in the order set, so before the call below.
            setTimer(new Runnable() {

                public void run() {
                    subscribe(acallReturnTopic);
                }
            }, 0);
            FutureTask<RPCResult> future = new FutureTask<RPCResult>(
                    new Callable<RPCResult>() {

                        public RPCResult call() throws Exception {
                            // Runs on the bus thread when the result arrives, dropping the
                            // registration and the subscription before returning the value.
                            acallFutures.remove(acallReturnTopic);
                            unsubscribe(acallReturnTopic);
                            return acallRPCResult;
                        }
                    });
            // Registered before the request is sent, so a result published right after it is still
            // matched.
            acallFutures.put(acallReturnTopic, future);
            RPCResult rpcResult = call(method, args);
            if (rpcResult.error != null) {
                acallRPCResult = rpcResult;
                future.run();
            }
            return future;
        }
    }

    /**
     * Forwards to android.util.Log through reflection when that class exists; otherwise prints
     * only the message to standard output, without the tag.
     */
    private static class Log {

        private static Method androidLogv;
        private static Method androidLogd;
        private static Method androidLogi;
        private static Method androidLogw;
        private static Method androidLoge;

        static {
            try {
                Class<?> log = Class.forName("android.util.Log");
                if (log != null) {
                    Log.androidLogv = log.getMethod("v", String.class, String.class);
                    Log.androidLogd = log.getMethod("d", String.class, String.class);
                    Log.androidLogi = log.getMethod("i", String.class, String.class);
                    Log.androidLogw = log.getMethod("w", String.class, String.class);
                    Log.androidLoge = log.getMethod("e", String.class, String.class);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Failures in the reflective call are swallowed. At level 1 the message is prefixed with
         * System.nanoTime in seconds.
         */
        public static void print(Method logMethod, String tag, String msg) {
            if (logMethod != null) {
                try {
                    if (DEFAULT_LOGLEVEL == 1) {
                        logMethod.invoke(null, tag, (System.nanoTime() / 1000000000f) + "\t" + msg);
                    } else {
                        logMethod.invoke(null, tag, msg);
                    }
                } catch (Exception e) {
                }
            } else {
                System.out.println(msg);
            }
        }

        public static void v(String tag, String msg) {
            print(androidLogv, tag, msg);
        }

        public static void d(String tag, String msg) {
            print(androidLogd, tag, msg);
        }

        public static void i(String tag, String msg) {
            print(androidLogi, tag, msg);
        }

        public static void w(String tag, String msg) {
            print(androidLogw, tag, msg);
        }

        public static void e(String tag, String msg) {
            print(androidLoge, tag, msg);
        }
    }
}
