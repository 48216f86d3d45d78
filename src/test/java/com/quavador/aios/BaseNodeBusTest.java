/*
 * Runs an anonymous BaseNode named "demo" against a BusServer on a local port the system picks.
 * Before each test the node starts and the test polls /bus/nodes until "demo" is listed;
 * afterwards the node stops, then the server. The handler counts its calls, throws for /demo/boom
 * and otherwise echoes the path and its first argument. On that basis the tests check routing,
 * error replies, the handler's run count, and that sticky publications wait for /keys/aios/state
 * to read awake, also across a server restart.
 */
package com.quavador.aios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quavador.aios.engine.BusServer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A BaseNode on the bus stand-in; no node of the app compiles yet, so the node is a minimal subclass. */
@RunWith(RobolectricTestRunner.class)
public class BaseNodeBusTest {

    private final BusServer bus = new BusServer();
    /**
     * Each test gets a fresh instance, so the count starts at zero per test.
     */
    private final AtomicInteger calls = new AtomicInteger();
    private final BaseNode node = new BaseNode() {
        @Override
        public String getName() {
            return "demo";
        }

        @Override
        public BusClient.RPCResult onCall(String path, byte[]... args) {
            calls.incrementAndGet();
            if (path.equals("/demo/boom")) throw new IllegalStateException(path);
            // Worked example: /demo/echo with "hi" returns "/demo/echo hi".
            return new BusClient.RPCResult(path + " " + new String(args[0]));
        }
    };

    @Before
    public void joinBus() throws Exception {
        // start(0) returns the port actually bound; the address is set before the node starts.
        BusClient.DEFAULT_BUS_SERVER = "127.0.0.1:" + bus.start(0);
        node.start();
        // Checks up to 50 times, 100 ms apart, for about 5 s in all.
        for (int i = 0; i < 50 && !bus.call("/bus/nodes").retval.contains("demo"); i++) Thread.sleep(100);
    }

    @After
    public void leaveBus() {
        node.stop();
        bus.stop();
    }

    @Test
    public void answersRoutedRequestAndFlushesStickyOnceAwake() throws Exception {
        assertEquals("/demo/echo hi", bus.call("/demo/echo", "hi").retval);

        node.publishSticky("demo.sticky", "x");
        assertNull(bus.awaitPublish("demo.sticky", 1200)); // held while /keys/aios/state reads ready
        // Setting the state key to awake releases the held sticky, which is then published within
        // the 3 s wait.
        bus.call("/keys/aios/state", "set", "awake");
        assertEquals(Collections.singletonList("x"), bus.awaitPublish("demo.sticky", 3000));

        // /demo/exit answers with no error.
        assertNull(bus.call("/demo/exit").error);
    }

    @Test
    public void throwingHandlerRunsOnce() {
        // the node answers with the handler's exception as the error
        assertNotNull(bus.call("/demo/boom").error);
        // One call ran the handler exactly once, so the throw did not cause a retry.
        assertEquals(1, calls.get());
    }

    @Test
    public void nodeServesOnAfterAThrowingHandler() {
        // The error text is the exception's toString: class name, a colon, then the message, which
        // is the path.
        assertEquals("java.lang.IllegalStateException: /demo/boom", bus.call("/demo/boom").error);
        assertEquals("/demo/echo hi", bus.call("/demo/echo", "hi").retval);
    }

    @Test
    public void stickyHeldOverAnEngineRestartIsFlushedOnceAwake() throws Exception {
        node.publishSticky("demo.sticky", "x");
        assertNull(bus.awaitPublish("demo.sticky", 1200)); // held while /keys/aios/state reads ready
        // the engine restarts; here at another port, which the node's next client takes
        BusServer restarted = new BusServer();
        BusClient.DEFAULT_BUS_SERVER = "127.0.0.1:" + restarted.start(0);
        bus.stop();
        try {
            // The wait is longer here, up to 100 checks or about 10 s, to allow for the reconnect.
            for (int i = 0; i < 100 && !restarted.call("/bus/nodes").retval.contains("demo"); i++) Thread.sleep(100);
            restarted.call("/keys/aios/state", "set", "awake");
            // A sticky published before the restart is still delivered, now by the new server,
            // once the state reads awake.
            assertEquals(Collections.singletonList("x"), restarted.awaitPublish("demo.sticky", 3000));
        } finally {
            restarted.stop();
        }
    }
}
