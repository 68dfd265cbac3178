/*
 * Stores UserProfile objects in the PHONE_CONTACTS table through greenDAO's AbstractDao, keyed by
 * a nullable Long row id. Both bindValues overloads write an entity into bind slots 1 to 6, and
 * both readEntity overloads read the same columns back from cursor offsets 0 to 5. Fields are
 * paired with columns by position, not by name: TYPE is filled from getName() and read back
 * through setName(), USER_NAME from getSurname(), FIRST_NAME from getPhone(), LAST_NAME from
 * getUsername() and NUMBER from getTelegramUsername(). Changing a column means editing
 * createTable, Properties, both bindValues and both readEntity together.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PhoneContactsDao extends AbstractDao<UserProfile, Long> {

    public static final String TABLENAME = "PHONE_CONTACTS";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which must equal the cursor offset used in
         * readEntity and be one less than the bind slot used in bindValues; the last argument is
         * the column name that QueryBuilder puts into SQL.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property FirstName = new Property(3, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(4, String.class, "lastName", false, "LAST_NAME");
        public final static Property Number = new Property(5, String.class, "number", false, "NUMBER");

    }



    public PhoneContactsDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

/** Creates the underlying database table. */
public static void createTable(Database db, boolean ifNotExists) {


    // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PHONE_CONTACTS", so
    // running it against an existing schema does nothing instead of failing.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"TYPE\" TEXT," + // 1: type
            "\"USER_NAME\" TEXT," + // 2: userName
            "\"FIRST_NAME\" TEXT," + // 3: firstName
            "\"LAST_NAME\" TEXT," + // 4: lastName
            "\"NUMBER\" TEXT" + // 5: number
            ");");


    }


    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // The statement object is reused across inserts and SQLite keeps old bindings until they
        // are cleared, so clearing first makes every null field skipped below store SQL NULL
        // rather than the previous profile's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound and the AUTOINCREMENT column takes a new id from SQLite;
        // a non-null id is inserted as that exact _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Slots are 1-based, so slot 2 is ordinal 1 (TYPE); the local variable names do not match
        // the getters, and only the slot numbers decide the column.
        String type = entity.getName();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String userName = entity.getSurname();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String firstName = entity.getPhone();
        if (firstName != null) {
            stmt.bindString(4, firstName);
        }

        String lastName = entity.getUsername();
        if (lastName != null) {
            stmt.bindString(5, lastName);
        }

        String number = entity.getTelegramUsername();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Same bindings as the SQLiteStatement bindValues, for the DatabaseStatement wrapper. Both must change
        // together when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getName();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String userName = entity.getSurname();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String firstName = entity.getPhone();
        if (firstName != null) {
            stmt.bindString(4, firstName);
        }

        String lastName = entity.getUsername();
        if (lastName != null) {
            stmt.bindString(5, lastName);
        }
        String number = entity.getTelegramUsername();
        if (number != null) {
            stmt.bindString(6, number);
        }
    }

    @Override
    public Long getKey(UserProfile entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        // Receives the row id SQLite assigned, so a profile saved with a null id holds its new id
        // afterwards, e.g. id 12 when that was the id SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; a NULL _id becomes
        // null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, offsets 0 to 5, and every column is null-checked because
        // none is declared NOT NULL.
        UserProfile user = new UserProfile( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // firstName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // number
        );
        return user;
    }

    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Refills an existing object using the same offset-to-setter pairing as bindValues, so
        // each getter returns what was stored.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSurname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTelegramUsername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // An unsaved profile with a null id has no key, which greenDAO's save uses to choose
        // insert over update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
