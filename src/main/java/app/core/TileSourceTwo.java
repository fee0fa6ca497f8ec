package app.core;

/**
 * The URL is read from DbColumns.secondaryUrl on each call.
 */
public class  TileSourceTwo extends AbstractRecordMapper {
    @Override
    public String getTileUrl() {
        return DbColumns.secondaryUrl;
    }

}
