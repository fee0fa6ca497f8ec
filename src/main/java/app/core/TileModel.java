/*
 * Tile geometry: at zoom z the map has 2^z by 2^z tiles of 256 pixels, e.g. 16 tiles at zoom 2.
 */
package app.core;

/**
 * 地图瓦片：整幅地图在级别 z 上切成 2^z * 2^z 块 256 像素见方的瓦片
 */
class TileModel {
	static final int TILE_SIZE = 256;

	static class Tile {
		int x;
		int y;
		int z;
		/** 所属图层在 levels 中的位置 */
		int levelIndex;
		/** 在图层内存索引中的位置，-1 表示还没有 */
		int id = -1;
		boolean loaded;
		int status;

		Tile(int x, int y, int z, int levelIndex) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.levelIndex = levelIndex;
		}

		/**
		 * Copy constructor that also keeps id, loaded and status.
		 */
		Tile(Tile other) {
			this(other.x, other.y, other.z, other.levelIndex);
			id = other.id;
			loaded = other.loaded;
			status = other.status;
		}

		@Override
		public boolean equals(Object o) {
			// Equality and hash use position, zoom and level only, so a loaded copy equals the
			// unloaded tile in sets such as TileSet.
			if (!(o instanceof Tile)) return false;
			Tile t = (Tile) o;
			return x == t.x && y == t.y && z == t.z && levelIndex == t.levelIndex;
		}

		@Override
		public int hashCode() {
			return ((x * 31 + y) * 31 + z) * 31 + levelIndex;
		}
	}
}
