/*
 * Tile row: a packed long id and the raw bytes, both set once at construction.
 */
package app.core;

/**
 * 本地数据库中的一块瓦片：编号和取到的数据
 */
class TileEntry {
	private final long id;
	final byte[] data;

	TileEntry(long id, byte[] data) {
		this.id = id;
		this.data = data;
	}

	long getId() {
		return id;
	}
}
