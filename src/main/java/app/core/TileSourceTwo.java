package app.core;

/**
 * The table name is read from DbColumns.secondaryUrl on each call.
 */
public class  TileSourceTwo extends AbstractRecordMapper {
    @Override
    public String getTableName() {
        return DbColumns.secondaryUrl;
    }

}
