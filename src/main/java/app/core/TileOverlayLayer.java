/*
 * Keeps each level's tile list in step with the map view and passes tiles that still lack data to
 * a notifier and loader. onFlagsChanged fetches the visible tiles, and collectTiles rebuilds each
 * level's list with ids from that level's indexer, returning tiles with no id that cachedTiles
 * does not hold. loadTiles loads such tiles and records them in cachedTiles, while resolveTiles
 * fills ids from each level's cache. reset empties cachedTiles.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class TileOverlayLayer extends TileLayer<TileModel.Tile, TileModel.Tile> implements FlagsListener {

	private TileSet cachedTiles;
	private Context context;

	public TileOverlayLayer(MapContext mapContext, Context context) {
		super(mapContext, context);

		this.context = context;

		cachedTiles = new TileSet();
		notifier = new TileNotifier();

		mapContext.controller.addFlagsListener(this);

	}

	private ArrayList<TileModel.Tile> collectTiles(ArrayList<TileModel.Tile> tiles, TileLevel level, int curLevel, boolean mainThread) {
		if (tiles == null || level == null) return null;
		if (!level.enabled) return null;
		if (level.tiles == null) return null;

		// The list is emptied before the zoom check, so a level outside its zoom range ends up
		// with no tiles, while a disabled level keeps its old list.
		level.tiles.clear();

		if (curLevel > level.maxLevel || curLevel < level.minLevel) return null;

		final int size = tiles.size();
		if (size <= 0) return null;

		ArrayList<TileModel.Tile> missing = new ArrayList<TileModel.Tile>();
		for (int i = 0; i < size; i++) {
			TileModel.Tile tile = tiles.get(i);
			if (tile == null) continue;

			int x = tile.x;
			int y = tile.y;
			int z = tile.z;

			String keyFmt = "%s-%s-%s";
			// Tile (3, 5, 12) gives the key "3-5-12"; a negative indexOf result marks the tile as
			// missing.
			String key = String.format(keyFmt, x, y, z);
			int id = level.indexer.indexOf(key);

			int index = level.index;
			TileModel.Tile t = new TileModel.Tile(x, y, z, index);
			t.id = id;
			t.loaded = tile.loaded;

			level.tiles.add(t);
			if (isMissing(t)) {
				// On the main thread missing tiles still go into level.tiles but are never
				// returned for loading.
				if (mainThread) continue;
				if (!cachedTiles.contains(t)) {
					if (!level.valid) {
						t.status = -1;
					}

					missing.add(t);
				}
			}
		}

		// Empty, not null, when every tile has an id or is already cached; null means a check
		// above rejected the level or the input.
		return missing;
	}

	private void notifyTiles(ArrayList<TileModel.Tile> loaded, boolean clear) {
		if (notifier == null) return;
		if (loaded == null) return;
		if (loaded.size() == 0) return;

		notifier.dispatch(loaded, clear);
	}

	private boolean isMissing(TileModel.Tile t) {
		return t == null || t.id < 0;
	}

	private void cacheTiles(ArrayList<TileModel.Tile> loaded) {
		if (loaded == null) return;
		if (cachedTiles == null) return;

		final int size = loaded.size();
		if (size == 0) return;

		for (int i = 0; i < size; i++) {
			cachedTiles.add(loaded.get(i));
		}
	}

	/**
	 * True as soon as one non-null enabled level exists; onFlagsChanged does nothing otherwise.
	 */
	private boolean hasActiveLevel() {
		if (mapContext == null) return false;
		if (mapContext.state == null) return false;

		TileList<TileLevel> levels = mapContext.state.levels;
		if (levels == null) return false;

		final int size = levels.size();
		if (size <= 0) return false;

		for (int i = 0; i < size; i++) {
			TileLevel level = mapContext.state.levels.get(i);
			if (level == null) continue;
			if (!level.enabled) continue;

			return true;
		}

		return false;
	}

	@Override
	public void reset() {
		super.reset();

		cachedTiles.clear();
	}

	@Override
	protected ArrayList<TileModel.Tile> loadTiles(ArrayList<TileModel.Tile> missing) throws HttpException {
		if (missing == null || missing.size() == 0) return null;

		if (mapContext == null) return null;
		if (mapContext.state == null) return null;
		if (mapContext.state.levels == null) return null;

		int numLevels = mapContext.state.levels.size();
		int curLevel = missing.get(0).levelIndex;
		if (curLevel >= numLevels) return null;

		retainCached(missing);

		if (missing.size() == 0) return null;
		if (mapContext.state.levels.size() == 0) return null;

		// Re-read because retainCached may have removed the former first tile; the whole batch is
		// loaded with that tile's level.
		curLevel = missing.get(0).levelIndex;

		ArrayList<TileModel.Tile> loaded = null;

		if (mapContext.state.levels.get(curLevel).source != null) {
			TileLoader loader = new TileLoader(context, missing);
			loader.setLevel(mapContext.state.levels.get(curLevel));
			loaded = (ArrayList<TileModel.Tile>) loader.load();
			loader.setLevel(null);
		}

		// Requested tiles go into cachedTiles even when the level has no source and loaded stays
		// null.
		cacheTiles(missing);

		if (mapContext != null) {
			if (mapContext.state != null) {
				mapContext.state.invalidateTiles();
			}
		}

		return loaded;
	}

	@Override
	protected ArrayList<TileModel.Tile> resolveTiles(ArrayList<TileModel.Tile> tiles) {
		if (tiles == null) return null;

		int size = tiles.size();
		if (size == 0) return null;

		ArrayList<TileModel.Tile> resolved = null;

		for (int i = 0; i < size; i++) {
			TileModel.Tile t = tiles.get(i);
			if (t == null) continue;

			if (mapContext == null) return null;
			if (mapContext.state == null) return null;
			if (mapContext.state.levels == null) return null;

			int numLevels = mapContext.state.levels.size();
			if (t.levelIndex >= numLevels) continue;

			if (!mapContext.state.levels.get(t.levelIndex).valid) continue;

			// A non-negative cache id resolves the tile: it is removed from the input, i and size
			// step back so the next element is not skipped, and the id is written into the equal
			// tile in the level's list.
			int id = mapContext.state.levels.get(t.levelIndex).cache.lookup(t);
			if (id >= 0) {
				tiles.remove(i);
				i--;
				size--;

				TileList<TileModel.Tile> list = mapContext.state.levels.get(t.levelIndex).tiles;
				if (list == null) continue;
				int listSize = list.size();
				for (int j = 0; j < listSize; j++) {
					TileModel.Tile o = list.get(j);
					if (o == null) continue;
					if (o.equals(t)) {
						o.id = id;
						mapContext.state.invalidateTiles();
						break;
					}
				}
				continue;
			}

			if (resolved == null) {
				resolved = new ArrayList<TileModel.Tile>();
			}

			// Unresolved tiles are returned as copies with status -1; the result stays null when
			// every tile resolved or was skipped.
			TileModel.Tile copy = new TileModel.Tile(t);
			copy.status = -1;
			resolved.add(copy);
		}

		return resolved;
	}

	/**
	 * Together with getMinThreads this gives 1 to 4 loader threads.
	 */
	@Override
	protected int getMaxThreads() {
		return 4;
	}

	@Override
	protected int getMinThreads() {
		return 1;
	}

	@Override
	public void release() {
		stopLoading();
	}

	/**
	 * Removes in place each tile that cachedTiles.isAllowed rejects; with [a, b] and a rejected, b
	 * moves to index 0 and is still checked.
	 */
	public void retainCached(List<TileModel.Tile> tiles) {
		if (tiles == null) return;

		int size = tiles.size();
		if (size == 0) return;

		for (int i = 0; i < size; i++) {
			TileModel.Tile t = tiles.get(i);
			if (!cachedTiles.isAllowed(t)) {
				tiles.remove(i);
				i--;
				size--;
			}
		}
	}

	@Override
	public void onFlagsChanged(boolean clear, boolean mainThread) {
		if (!hasActiveLevel()) return;
		TileFetcher fetcher = mapContext.fetcher;
		ArrayList<TileModel.Tile> fetched = fetcher.fetchTiles(fetcher.bounds, fetcher.zoom,
				mapContext.controller.getLeft(),
				mapContext.controller.getTop());

		if (fetched == null) return;
		if (fetched.size() <= 0) return;

		int numLevels = mapContext.state.levels.size();

		// first stays true until a non-empty list is dispatched, so only the first dispatched
		// batch asks the notifier to clear.
		boolean first = true;

		for (int i = 0; i < numLevels; i++) {
			TileLevel level = mapContext.state.levels.get(i);
			int curLevel = mapContext.controller.getZoom();
			ArrayList<TileModel.Tile> missing = collectTiles(fetched, level, curLevel, mainThread);
			if (missing != null) {
				notifyTiles(missing, first);
				if (first && missing.size() > 0) {
					first = false;
				}

				missing.clear();
			}
		}

		fetched.clear();

		mapContext.controller.getMapView().invalidate();
	}

}
