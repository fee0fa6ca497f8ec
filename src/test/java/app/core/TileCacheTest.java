/*
 * Checks that TileCache reports a missing tile as -1 and stores it. A second cache built on the
 * same context must then find the tile in the local database, register its key with the indexer
 * and keep a single row.
 */
package app.core;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TileCacheTest {

    @Test
    public void storedTileIsServedAgainFromTheLocalDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        TileModel.Tile tile = new TileModel.Tile(3, 5, 4, 0);

        TileCache cache = new TileCache(context, new TileList<String>());
        // A miss answers -1 and the first store answers 0.
        assertEquals(-1, cache.lookup(tile));
        assertEquals(0, cache.store(tile, new byte[]{1}));
        cache.store(tile, new byte[]{2, 3});

        // a cache opened later finds the tile in the database and indexes it under "x-y-z"
        TileList<String> indexer = new TileList<String>();
        TileCache reopened = new TileCache(context, indexer);
        assertEquals(0, reopened.lookup(tile));
        assertEquals("3-5-4", indexer.get(0));
        // A tile that differs only in its fourth argument is a separate entry and misses.
        assertEquals(-1, reopened.lookup(new TileModel.Tile(3, 5, 4, 1)));

        // storing the same tile again updated its row
        List<TileEntry> rows = new LocalDbManager(context).loadAll();
        assertEquals(1, rows.size());
        assertArrayEquals(new byte[]{2, 3}, rows.get(0).data);
    }
}
