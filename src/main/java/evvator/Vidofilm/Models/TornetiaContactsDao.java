/*
 * greenDAO mapper between TornetiaContact and the TORNETIA_CONTACTS table: a key column followed
 * by four nullable text columns for user name, first name, last name and number. Every value, the
 * key included, is bound only when non-null and read back as null when the column is NULL, so a
 * contact can be saved with any of its fields missing. For each column the ordinal, the bind
 * position minus one and the cursor offset agree.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps TornetiaContact to TORNETIA_CONTACTS. The key property is named ID and is read and written
 * through getID and setID.
 */
public class TornetiaContactsDao extends AbstractDao<TornetiaContact, Long> {

    public static final String TABLENAME = "TORNETIA_CONTACTS";

    public static class Properties {
        /**
         * Ordinals 0 to 4 give the cursor offset and, plus one, the bind position; Number, for
         * example, ordinal 4, is bound at 5 and read at offset+4.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
        public final static Property Number = new Property(4, String.class, "number", false, "NUMBER");
    }

    public TornetiaContactsDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, a second call fails on
        // the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TORNETIA_CONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"FIRST_NAME\" TEXT," + // 2: firstName
                "\"LAST_NAME\" TEXT," + // 3: lastName
                "\"NUMBER\" TEXT);"); // 4: number
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TornetiaContact entity) {
        // Resets every position to NULL first, so each field skipped below is stored as NULL.
        stmt.clearBindings();
 
        Long iD = entity.getID();
        // When the ID is null the _id column stays NULL and SQLite assigns the next AUTOINCREMENT
        // value.
        if (iD != null) {
            stmt.bindLong(1, iD);
        }
 
        // Each text field follows the same rule: it is bound at its position if non-null and
        // otherwise left as NULL.
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TornetiaContact entity) {
        // Positions must match the SQLiteStatement bindValues: ID 1, userName 2, firstName 3, lastName 4, number 5.
        stmt.clearBindings();
 
        Long iD = entity.getID();
        if (iD != null) {
            stmt.bindLong(1, iD);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
    }

    @Override
    public Long getKey(TornetiaContact entity) {
        // Returns null for a null entity, and also for a contact whose ID is not yet set.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public TornetiaContact readEntity(Cursor cursor, int offset) {
        // Builds a new contact from the five columns starting at offset, mapping each SQL NULL to
        // a Java null.
        TornetiaContact entity = new TornetiaContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // iD
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // number
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the slice.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TornetiaContact entity, long rowId) {
        // Writes the row id that SQLite returned after the insert into the contact, so later
        // updates use it.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, TornetiaContact entity, int offset) {
        // Overwrites every field of an existing contact, setting a field to null where its column
        // is NULL.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(TornetiaContact entity) {
        // Expects a non-null entity; returns true when the contact has an ID.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that stored contacts can be updated in place.
        return true;
    }
}
