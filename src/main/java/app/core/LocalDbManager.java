/*
 * Loads and saves TileEntry rows in a LocalDatabase opened at construction, with TileEntryTable
 * providing the conditions and row mapping. save works as an upsert by id: it queries for the id,
 * inserts when nothing matches and otherwise updates the matching rows. Failures are printed or
 * logged and then swallowed.
 */
package app.core;

import android.content.Context;

import java.util.List;

public class LocalDbManager {
	private Context context;
	private LocalDatabase database;

	public LocalDbManager(Context context) {
		this.context = context;
		database = openDatabase(context);
	}

	/**
	 * Returns null if opening fails, which leaves database null.
	 */
	private LocalDatabase openDatabase(Context context) {
		LocalDatabase tempDb = null;
		try {
			tempDb = new LocalDatabase(context);
		} catch (Throwable e) {
			ErrorLog.log(e, "SDKDB", "getDB");
			e.printStackTrace();
		}
		return tempDb;
	}

	/**
	 * Does not reopen a missing database. The query then throws, the exception is caught and null
	 * is returned.
	 */
	public List<TileEntry> loadAll() {
		List<TileEntry> list = null;
		try {
			TileEntryTable mapper = new TileEntryTable();
			String condition = TileEntryTable.whereAll();
			list = database.query(condition, mapper);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	public void save(TileEntry item) {
		if (item == null) {
			return;
		}
		try {
			if (database == null) {
				database = openDatabase(context);
			}
			DbEntry<TileEntry> mapper = new TileEntryTable();
			mapper.setRecord(item);
			String condition = TileEntryTable.whereId(item.getId());
			// The lookup uses a separate mapper, so the one holding item is used only for the
			// write.
			List list = database.query(condition, new TileEntryTable());
			if (list == null || list.size() == 0) {
				database.insert(mapper);
			} else {
				database.update(condition, mapper);
			}
		} catch (Throwable e) {
			ErrorLog.log(e, "SDKDB", "insert");
			e.printStackTrace();
		}
	}
}
