/*
 * Runs a bus node on its own thread. start() creates the thread, and run() connects a BusClient,
 * calls the lifecycle hooks and spins it. After a RuntimeException, run() retries every 3 s until
 * stop() releases stoppingSem. The state string moves between "idle", "busy" and "wait": a thread
 * that ends by itself leaves "wait", which start() first clears through stop(). publishSticky
 * queues publish messages, which a BusClient timer flushes once /keys/aios/state reads "asleep" or
 * "awake", polling every second until then.
 */
package com.quavador.aios;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public abstract class BaseNode implements Runnable, BusClient.Handler {

    protected BusClient bc;
    private String name;
    private Thread thread;
    private String state = "idle";
    /**
     * A static field, filled through reflection by every constructor; it stays null when
     * android.util.Log cannot be loaded, which selects System.out.
     */
    private static Method androidUtilLog;
    private Semaphore stoppingSem = new Semaphore(0);
    /**
     * Guards the switch to a new thread in start() and a finishing thread's "wait", without the
     * node's own lock, which stop() holds while it joins the thread.
     */
    private final Object stateLock = new Object();

    public BaseNode() {
        /* look up android.util.Log to detect whether our code is running on Android. */
        try {
            androidUtilLog = Class.forName("android.util.Log").getMethod("i", new Class[]{String.class, String.class});
        } catch (Exception e) {
            /* we are not running on Android. */
        }
    }
    
    private void log(String msg) {
        if (androidUtilLog != null) {/* check if our code is running on Android. */
            try {
                // On Android, output is written only while BusClient.DEFAULT_LOGLEVEL is 3 or
                // lower, and AILog.setLogLevel updates that value.
                if (BusClient.DEFAULT_LOGLEVEL <= 3)
                    androidUtilLog.invoke(null, new Object[]{"aios." + name, msg});
            } catch (Exception e) {}
        } else {/* standard output */
            System.out.println(name + " - " + msg);
        }
    }
    
    public void onCreate() {
        log("onCreate");
    }
    
    public void onJoin() {
        log("onJoin");
    }
    
    public void onExit() {
        log("onExit");
    }
    
    public void onDestroy() {
        log("onDestroy");
    }
    public void onMessage(String key, byte[]... args) throws Exception {
        log("onMessage");
    }
    
    public final synchronized BusClient getBusClient() {
        return bc;
    }
    
    public void run() {
        onCreate();
        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    // The first attempt connects at once. Each retry waits up to 3 s, and a permit
                    // released by stop() ends the loop instead.
                    if (stoppingSem.tryAcquire(3000, TimeUnit.MILLISECONDS)) break;
                }
                bc = new BusClient(getName(), getBufferSize());
                onJoin();
                // Called after the new client exists, so messages queued while disconnected get a
                // timer on this client.
                handleSticky();
                bc.spin(this);
                break;
            } catch (InterruptedException e) {
                break;
            } catch (RuntimeException e) {
                StringWriter s = new StringWriter();
                PrintWriter w = new PrintWriter(s);
                e.printStackTrace(w);
                log("I will be back in 3s, on error: " + e.getMessage() + "\n" + s.toString());
                try {s.close(); w.close();} catch (Exception e_) {/* ignore */}
            } finally {
                if (bc != null) {
                    onExit();
                    bc.delete();
                    bc = null;
                    // Clearing the timer handle lets handleSticky schedule again on the next
                    // client.
                    stickyTimer = 0;
                }
            }
        }
        onDestroy();
        synchronized (stateLock) {
            // Only the node's current thread may set "wait", so an old thread that finishes after
            // a restart cannot overwrite the new thread's "busy".
            if (thread == Thread.currentThread()) state = "wait";
        }
    }

    public final synchronized boolean isRunning() {
        return state.equals("busy");
    }
    
    public final synchronized boolean start() {
        name = ((name = getName()) == null || name.equals("") ? "????" : name);
        log("try to start \"" + getName() + "\" node, state: " + state);
        // A node whose thread ended on its own is reset to "idle" here so that it can be started
        // again.
        if (state.equals("wait")) stop();
        if (state.equals("idle")) {
            synchronized (stateLock) {
                state = "busy";
                // Discards permits left by an earlier stop(), which would otherwise end the new
                // thread's retry loop at its first wait.
                stoppingSem.drainPermits();
                thread = new Thread(this, getName());
            }
            thread.start();
            return true;
        }
        return false;
    }

    public final synchronized boolean stop() {
        if (!state.equals("idle")) {
            // In "wait" the thread has already finished, so there is no client to interrupt.
            if (!state.equals("wait")) {
                BusClient client = bc;
                if (client != null)
                    client.interrupt();
            }
            try {
                stoppingSem.release();
                // Waits up to 3 s for run() to finish, then interrupts. The state becomes "idle"
                // whether or not the thread has ended.
                thread.join(3000);
                thread.interrupt();
            } catch (Exception ignored) {}
            state = "idle";
            return true;
        }
        return false;
    }

    public abstract String getName();
    private Queue<BusClient.Multipart> stickyMessages = null;
    /**
     * Holds the handle from bc.setTimer; 0 means no flush is scheduled.
     */
    private volatile long stickyTimer = 0;
    private Runnable stickyRunnable = null;
    public synchronized void publishSticky(String topic, String... args) {
        if (stickyMessages == null) stickyMessages = new ConcurrentLinkedQueue<BusClient.Multipart>();
        stickyMessages.offer(new BusClient.Multipart().appendStrings("publish").appendStrings(topic).appendStrings(args));
        handleSticky();
    }
    private synchronized void handleSticky() {
        if (stickyMessages == null) return;
        // Created once and reused across reconnects, so once pending turns false the state is not
        // queried again.
        if (stickyRunnable == null) stickyRunnable = new Runnable() {
            // runs on the bus client's timer rather than on a separate thread
            private boolean pending = true;
            public void run() {
                if (pending) {
                    BusClient.RPCResult r = bc.call("/keys/aios/state", "get");
                    // A null retval leaves pending true, so the query is repeated on the next 1000
                    // ms timer.
                    if (r.retval != null) {
                        String state = new String(r.retval);
                        pending = !"asleep".equals(state) && !"awake".equals(state); // pending if not marked asleep or awake
                    }
                }
                if (!pending)
                    synchronized (BaseNode.this) {
                        for (BusClient.Multipart m; (m = stickyMessages.poll()) != null; ) bc.publish(m);
                        stickyTimer = 0;
                        return;
                    }
                synchronized (BaseNode.this) {
                    stickyTimer = bc.setTimer(stickyRunnable, 1000);
                }
            }
        };
        // Schedules only when a client exists and no timer is pending; without a client, run()
        // calls this again after onJoin.
        if (bc != null && stickyTimer == 0)
            // start the handler only after the bc is initialized
            stickyTimer = bc.setTimer(stickyRunnable, 0);
    }
    /**
     * Passed to each new BusClient; subclasses may override it.
     */
    public int getBufferSize() { return 65536; }
}
