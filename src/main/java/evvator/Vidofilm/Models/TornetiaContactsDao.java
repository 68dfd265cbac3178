package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import daoconfig.TableConfig;
import daocore.EntityDao;
import daocore.EntityProperty;

/**
 * Maps TornetiaContact to TORNETIA_CONTACTS. The key property is named ID and is read and written
 * through getID and setID.
 */
public class TornetiaContactsDao extends EntityDao<TornetiaContact, Long> {

    public static final String TABLENAME = "TORNETIA_CONTACTS";

    public static class Properties {
        public final static EntityProperty ID = new EntityProperty(0, Long.class, "ID", true, "_id");
        public final static EntityProperty UserName = new EntityProperty(1, String.class, "userName", false, "USER_NAME");
        public final static EntityProperty FirstName = new EntityProperty(2, String.class, "firstName", false, "FIRST_NAME");
        public final static EntityProperty LastName = new EntityProperty(3, String.class, "lastName", false, "LAST_NAME");
        public final static EntityProperty Number = new EntityProperty(4, String.class, "number", false, "NUMBER");
    }

    public TornetiaContactsDao(TableConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL, so every field may be stored and read back as null.
        db.j("CREATE TABLE " + constraint + "\"TORNETIA_CONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"FIRST_NAME\" TEXT," + // 2: firstName
                "\"LAST_NAME\" TEXT," + // 3: lastName
                "\"NUMBER\" TEXT);"); // 4: number
    }

    @Override
    protected final void bindStatement(SQLiteStatement stmt, TornetiaContact entity) {
        // Each null field below is skipped, so after clearing it is inserted as NULL. A null ID
        // lets SQLite assign the rowid.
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
    protected final void bindDatabaseStatement(org.greenrobot.greendao.database.c_2 stmt, TornetiaContact entity) {
        // Positions must match bindStatement: ID 1, userName 2, firstName 3, lastName 4, number 5.
        stmt.e();
 
        Long iD = entity.getID();
        if (iD != null) {
            stmt.c(1, iD);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.b(2, userName);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.b(3, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.b(4, lastName);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.b(5, number);
        }
    }

    @Override
    public Long getKey(TornetiaContact entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public TornetiaContact readEntity(Cursor cursor, int offset) {
        // Every column is null-checked before reading, matching the nullable schema. With offset
        // 2, number comes from column 6.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TornetiaContact entity, long rowId) {
        // Stores the new rowid as ID, which equals _id because _id is the INTEGER PRIMARY KEY.
        entity.setID(rowId);
        return rowId;
    }
    
}
