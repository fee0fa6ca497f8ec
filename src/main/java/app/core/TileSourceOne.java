package app.core;

/**
 * The table name is read from DbColumns.primaryUrl on each call.
 */
class TileSourceOne extends AbstractRecordMapper {
    @Override
    public String getTableName() {
        return DbColumns.primaryUrl;
    }

}
