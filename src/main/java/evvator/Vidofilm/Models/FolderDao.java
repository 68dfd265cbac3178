/*
 * Stores FilterIcon entities in the FOLDER table for greenDAO, pairing two int values per row.
 * createTable builds the schema, bindValues writes rows, and the readEntity methods read them
 * back. The key is a nullable Long id: it stays null until insert, and then updateKeyAfterInsert
 * fills in the row id SQLite generated.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FolderDao extends AbstractDao<FilterIcon, Long> {
    public static final String TABLENAME = "FOLDER";


    /**
     * Ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
     * readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilterId = new Property(1, int.class, "filterId", false, "FILTER_ID");
        public final static Property IconId = new Property(2, int.class, "iconId", false, "ICON_ID");
    }



    public FolderDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted without an id gets a new value that is higher
        // than any id the table has used.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILTER_ID\" INTEGER NOT NULL ," + // 1: filterId
                "\"ICON_ID\" INTEGER NOT NULL );"); // 2: iconId
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FilterIcon entity) {
        // Clearing resets every slot to NULL, so an entity with a null id leaves slot 1 NULL and
        // gets a generated key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int values are widened to long for binding. They come back through getInt in
        // readEntity, so values outside the int range cannot occur.
        stmt.bindLong(2, entity.getFilterId());
        stmt.bindLong(3, entity.getIconId());
    }

    /**
     * Mirrors the SQLiteStatement bindValues for DatabaseStatement; both must bind the same slots.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FilterIcon entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFilterId());
        stmt.bindLong(3, entity.getIconId());
    }

    @Override
    public Long getKey(FilterIcon entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one that has not been inserted yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public FilterIcon readEntity(Cursor cursor, int offset) {
        // Only the id column is checked with isNull, because FILTER_ID and ICON_ID are NOT NULL.
        FilterIcon entity = new FilterIcon( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // filterId
            cursor.getInt(offset + 2) // iconId
        );
        return entity;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, which can happen for a row from a join that matched
        // nothing.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    protected final Long updateKeyAfterInsert(FilterIcon entity, long rowId) {
        // Writes the generated row id into the entity, so later update and delete calls target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, FilterIcon entity, int offset) {
        // Refreshes an existing entity in place from the same three columns and offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilterId(cursor.getInt(offset + 1));
        entity.setIconId(cursor.getInt(offset + 2));
    }

    @Override
    public boolean hasKey(FilterIcon entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows and refresh entities in place.
        return true;
    }
}
