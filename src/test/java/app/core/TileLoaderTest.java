/*
 * Two Robolectric tests of the tile pipeline. The first starts a local HTTP server that logs
 * request paths and answers each request with one byte. It loads two tiles through a TileLoader
 * and checks the URLs, the returned tiles, the level's indexer and the cache. The second builds a
 * TileOverlayLayer, feeds it one batch and waits for new threads named "TileLayer" to appear. It
 * then checks that release ends them.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TileLoaderTest {

    @Test
    public void tilesAreFetchedFromTheUrlTheirSourceBuildsAndCached() throws Exception {
        // The handler runs on server threads, so the list is copy-on-write.
        final List<String> requested = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requested.add(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(200, 1);
                exchange.getResponseBody().write(7);
                exchange.close();
            }
        });
        server.start();
        try {
            final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/tiles/";
            Context context = RuntimeEnvironment.getApplication();
            TileLevel level = new TileLevel(context, 0, new TileUrlProvider() {
                @Override
                public String buildTileUrl(int x, int y, int zoom) {
                    // Tile(1, 2, 3, 0) maps to zoom 3, x 1 and y 2, giving "/tiles/3/1/2.png".
                    return base + zoom + "/" + x + "/" + y + ".png";
                }
            });
            TileLoader loader = new TileLoader(context, new ArrayList<TileModel.Tile>(Arrays.asList(
                    new TileModel.Tile(1, 2, 3, 0), new TileModel.Tile(2, 2, 3, 0))));
            loader.setLevel(level);

            List<TileModel.Tile> loaded = loader.load();

            // Requests must arrive in list order, one per tile.
            assertEquals(Arrays.asList("/tiles/3/1/2.png", "/tiles/3/2/2.png"), requested);
            assertEquals(2, loaded.size());
            assertEquals(1, loaded.get(1).id);
            assertEquals(Arrays.asList("1-2-3", "2-2-3"), level.indexer);
            // A fresh cache can look up the fetched tile, so loading also stored it.
            assertTrue(new TileCache(context, new TileList<String>()).lookup(new TileModel.Tile(2, 2, 3, 0)) >= 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void releasedLayerEndsItsLoaderAndWorkerThreads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Threads already alive are recorded first, so only those this layer starts are counted.
        Set<Thread> before = tileLayerThreads();
        TileOverlayLayer layer = new TileOverlayLayer(new MapContext(new MapController(new View(context), 3)), context);
        // one batch makes the pool start a worker beside the loader thread
        layer.notifier.dispatch(new ArrayList<TileModel.Tile>(Arrays.asList(new TileModel.Tile(1, 2, 3, 0))), true);
        Set<Thread> started = tileLayerThreads();
        // Polls up to 400 times at 25 ms, about 10 s, until two new threads exist.
        for (int i = 0; i < 400 && started.size() - before.size() < 2; i++) {
            Thread.sleep(25);
            started = tileLayerThreads();
        }
        started.removeAll(before);
        assertEquals(2, started.size());

        layer.release();

        // Each thread gets up to 10 s to end after release.
        for (Thread thread : started) {
            thread.join(10000);
            assertFalse(thread + " still running after release", thread.isAlive());
        }
    }

    private static Set<Thread> tileLayerThreads() {
        Set<Thread> threads = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only live threads with exactly this name count.
            if ("TileLayer".equals(thread.getName()) && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }
}
