package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import daoconfig.TableConfig;
import daocore.EntityDao;
import daocore.EntityProperty;

/**
 * Maps BaseRecord to SPECIFIC_CONTACT. Unlike the other tables here, _id is the last column, at
 * ordinal 2 and bind position 3.
 */
public class SpecificContactDao extends EntityDao<BaseRecord, Long> {

    public static final String TABLENAME = "SPECIFIC_CONTACT";

    public static class Properties {
        public final static EntityProperty UserId = new EntityProperty(0, long.class, "userId", false, "USER_ID");
        public final static EntityProperty Type = new EntityProperty(1, String.class, "type", false, "TYPE");
        public final static EntityProperty Id = new EntityProperty(2, Long.class, "id", true, "_id");
    }

    public SpecificContactDao(TableConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.j("CREATE TABLE " + constraint + "\"SPECIFIC_CONTACT\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"TYPE\" TEXT," + // 1: type
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    @Override
    protected final void bindStatement(SQLiteStatement stmt, BaseRecord entity) {
        // Bindings are cleared so that a null type or id stays NULL. A null id lets SQLite assign
        // the rowid.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindDatabaseStatement(org.greenrobot.greendao.database.c_2 stmt, BaseRecord entity) {
        // Must follow the positions used in bindStatement: userId 1, type 2, id 3.
        stmt.e();
        stmt.c(1, entity.getUserId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.b(2, type);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.c(3, id);
        }
    }

    @Override
    public Long getKey(BaseRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public BaseRecord readEntity(Cursor cursor, int offset) {
        BaseRecord entity = new BaseRecord( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }

    /** The key is the last column of this table. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reading offset + 0 here would return userId instead of the key.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseRecord entity, long rowId) {
        // The returned rowid is the _id value because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
}
