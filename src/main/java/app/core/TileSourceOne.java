package app.core;

/**
 * The URL is read from DbColumns.primaryUrl on each call.
 */
class TileSourceOne extends AbstractRecordMapper {
    @Override
    public String getTileUrl() {
        return DbColumns.primaryUrl;
    }

}
