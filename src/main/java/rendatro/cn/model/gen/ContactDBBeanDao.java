/*
 * Maps ContactDBBean objects to rows of the CONTACT_DBBEAN SQLite table through greenDAO's
 * AbstractDao, with targetUserId as the text primary key. The ordinals in Properties fix a single
 * column layout. createTable, both bindValues overloads, both readEntity methods and readKey all
 * depend on that layout. Column ordinal n is bound at statement index n + 1 and read at cursor
 * position offset + n. Adding, removing or reordering a column therefore means editing every one
 * of these places together, or values land in the wrong columns.
 */
package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.user.ContactDBBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_DBBEAN".
 */
public class ContactDBBeanDao extends AbstractDao<ContactDBBean, String> {

    /**
     * Table name used by query code; createTable and dropTable spell the same name as a literal,
     * so a rename must touch all three places.
     */
    public static final String TABLENAME = "CONTACT_DBBEAN";

    /**
     * Properties of entity ContactDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal from 0 to 19 equals the column's position in createTable and its offset in
         * readEntity. The fourth argument marks the primary key, and only TargetUserId sets it to
         * true.
         */
        public final static Property AddedFrom = new Property(0, int.class, "addedFrom", false, "ADDED_FROM");
        public final static Property ContactNotify = new Property(1, int.class, "contactNotify", false, "CONTACT_NOTIFY");
        public final static Property CreateAt = new Property(2, String.class, "createAt", false, "CREATE_AT");
        public final static Property CreatedAtLong = new Property(3, long.class, "createdAtLong", false, "CREATED_AT_LONG");
        /**
         * Despite its name, ID is an ordinary nullable TEXT column, not the key; lookups by key go
         * through TARGET_USER_ID instead.
         */
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
        public final static Property LastChatAt = new Property(5, String.class, "lastChatAt", false, "LAST_CHAT_AT");
        public final static Property LastChatAtLong = new Property(6, long.class, "lastChatAtLong", false, "LAST_CHAT_AT_LONG");
        public final static Property PrivateChannel = new Property(7, String.class, "privateChannel", false, "PRIVATE_CHANNEL");
        public final static Property ReviseFlag = new Property(8, int.class, "reviseFlag", false, "REVISE_FLAG");
        public final static Property SourceUser = new Property(9, String.class, "sourceUser", false, "SOURCE_USER");
        public final static Property SourceUserId = new Property(10, String.class, "sourceUserId", false, "SOURCE_USER_ID");
        public final static Property GroupTag = new Property(11, String.class, "groupTag", false, "GROUP_TAG");
        public final static Property Label = new Property(12, String.class, "label", false, "LABEL");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        /**
         * The primary key. getKey, hasKey, updateKeyAfterInsert and readKey all use this field,
         * which is read at cursor position offset + 14.
         */
        public final static Property TargetUserId = new Property(14, String.class, "targetUserId", true, "TARGET_USER_ID");
        public final static Property TargetUser = new Property(15, String.class, "targetUser", false, "TARGET_USER");
        public final static Property TargetUserName = new Property(16, String.class, "targetUserName", false, "TARGET_USER_NAME");
        public final static Property TargetUserNamePinyin = new Property(17, String.class, "targetUserNamePinyin", false, "TARGET_USER_NAME_PINYIN");
        public final static Property UpdatedAt = new Property(18, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property UpdatedAtLong = new Property(19, long.class, "updatedAtLong", false, "UPDATED_AT_LONG");
    }


    /**
     * Constructor without a session; the config supplies the table, properties and identity scope
     * that AbstractDao works with.
     */
    public ContactDBBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware constructor, used when the DAO is obtained from a DaoSession so it shares that
     * session's identity scope.
     */
    public ContactDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table when it already exists raises an SQL error
        // instead of being skipped.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields map to INTEGER NOT NULL columns and String fields to nullable TEXT
        // columns. The one exception is TARGET_USER_ID, which is TEXT PRIMARY KEY NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DBBEAN\" (" + //
                "\"ADDED_FROM\" INTEGER NOT NULL ," + // 0: addedFrom
                "\"CONTACT_NOTIFY\" INTEGER NOT NULL ," + // 1: contactNotify
                "\"CREATE_AT\" TEXT," + // 2: createAt
                "\"CREATED_AT_LONG\" INTEGER NOT NULL ," + // 3: createdAtLong
                "\"ID\" TEXT," + // 4: id
                "\"LAST_CHAT_AT\" TEXT," + // 5: lastChatAt
                "\"LAST_CHAT_AT_LONG\" INTEGER NOT NULL ," + // 6: lastChatAtLong
                "\"PRIVATE_CHANNEL\" TEXT," + // 7: privateChannel
                "\"REVISE_FLAG\" INTEGER NOT NULL ," + // 8: reviseFlag
                "\"SOURCE_USER\" TEXT," + // 9: sourceUser
                "\"SOURCE_USER_ID\" TEXT," + // 10: sourceUserId
                "\"GROUP_TAG\" TEXT," + // 11: groupTag
                "\"LABEL\" TEXT," + // 12: label
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"TARGET_USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 14: targetUserId
                "\"TARGET_USER\" TEXT," + // 15: targetUser
                "\"TARGET_USER_NAME\" TEXT," + // 16: targetUserName
                "\"TARGET_USER_NAME_PINYIN\" TEXT," + // 17: targetUserNamePinyin
                "\"UPDATED_AT\" TEXT," + // 18: updatedAt
                "\"UPDATED_AT_LONG\" INTEGER NOT NULL );"); // 19: updatedAtLong
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DBBEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Parameter indexes are 1-based, so
     * Properties ordinal n goes to index n + 1; for example, status (ordinal 13) is bound at index
     * 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDBBean entity) {
        // Statements are reused between rows, so old values are cleared first. A null String is
        // then left unbound and stored as NULL, rather than inheriting the previous row's value.
        stmt.clearBindings();
        // The int and long fields are bound unconditionally, which matches their NOT NULL columns.
        stmt.bindLong(1, entity.getAddedFrom());
        stmt.bindLong(2, entity.getContactNotify());
 
        // createAt is the text value; createdAtLong, bound at index 4, is stored in its own column
        // and is always written.
        String createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindString(3, createAt);
        }
        stmt.bindLong(4, entity.getCreatedAtLong());
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
 
        String lastChatAt = entity.getLastChatAt();
        if (lastChatAt != null) {
            stmt.bindString(6, lastChatAt);
        }
        stmt.bindLong(7, entity.getLastChatAtLong());
 
        String privateChannel = entity.getPrivateChannel();
        if (privateChannel != null) {
            stmt.bindString(8, privateChannel);
        }
        stmt.bindLong(9, entity.getReviseFlag());
 
        String sourceUser = entity.getSourceUser();
        if (sourceUser != null) {
            stmt.bindString(10, sourceUser);
        }
 
        String sourceUserId = entity.getSourceUserId();
        if (sourceUserId != null) {
            stmt.bindString(11, sourceUserId);
        }
 
        String groupTag = entity.getGroupTag();
        if (groupTag != null) {
            stmt.bindString(12, groupTag);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(13, label);
        }
        stmt.bindLong(14, entity.getStatus());
 
        // If targetUserId is null it stays unbound, and the NOT NULL primary key constraint
        // rejects the row, so an entity needs its key set before it is inserted.
        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(15, targetUserId);
        }
 
        String targetUser = entity.getTargetUser();
        if (targetUser != null) {
            stmt.bindString(16, targetUser);
        }
 
        String targetUserName = entity.getTargetUserName();
        if (targetUserName != null) {
            stmt.bindString(17, targetUserName);
        }
 
        String targetUserNamePinyin = entity.getTargetUserNamePinyin();
        if (targetUserNamePinyin != null) {
            stmt.bindString(18, targetUserNamePinyin);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(19, updatedAt);
        }
        // Index 20 is the last of the twenty columns listed in createTable.
        stmt.bindLong(20, entity.getUpdatedAtLong());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload but on the raw Android
     * SQLiteStatement. The two overloads must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDBBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAddedFrom());
        stmt.bindLong(2, entity.getContactNotify());
 
        String createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindString(3, createAt);
        }
        stmt.bindLong(4, entity.getCreatedAtLong());
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
 
        String lastChatAt = entity.getLastChatAt();
        if (lastChatAt != null) {
            stmt.bindString(6, lastChatAt);
        }
        stmt.bindLong(7, entity.getLastChatAtLong());
 
        String privateChannel = entity.getPrivateChannel();
        if (privateChannel != null) {
            stmt.bindString(8, privateChannel);
        }
        stmt.bindLong(9, entity.getReviseFlag());
 
        String sourceUser = entity.getSourceUser();
        if (sourceUser != null) {
            stmt.bindString(10, sourceUser);
        }
 
        String sourceUserId = entity.getSourceUserId();
        if (sourceUserId != null) {
            stmt.bindString(11, sourceUserId);
        }
 
        String groupTag = entity.getGroupTag();
        if (groupTag != null) {
            stmt.bindString(12, groupTag);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(13, label);
        }
        stmt.bindLong(14, entity.getStatus());
 
        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(15, targetUserId);
        }
 
        String targetUser = entity.getTargetUser();
        if (targetUser != null) {
            stmt.bindString(16, targetUser);
        }
 
        String targetUserName = entity.getTargetUserName();
        if (targetUserName != null) {
            stmt.bindString(17, targetUserName);
        }
 
        String targetUserNamePinyin = entity.getTargetUserNamePinyin();
        if (targetUserNamePinyin != null) {
            stmt.bindString(18, targetUserNamePinyin);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(19, updatedAt);
        }
        stmt.bindLong(20, entity.getUpdatedAtLong());
    }

    /**
     * The key is a text column set by the caller, so the SQLite rowId from the insert is ignored
     * and the entity's existing targetUserId is returned as its key.
     */
    @Override
    protected final String updateKeyAfterInsert(ContactDBBean entity, long rowId) {
        return entity.getTargetUserId();
    }
    
    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public String getKey(ContactDBBean entity) {
        if(entity != null) {
            return entity.getTargetUserId();
        } else {
            return null;
        }
    }

    /**
     * An entity whose targetUserId is null counts as having no key.
     */
    @Override
    public boolean hasKey(ContactDBBean entity) {
        return entity.getTargetUserId() != null;
    }

    /**
     * Returning true lets AbstractDao accept update calls for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the current cursor row. offset is the cursor position of this
     * entity's first column, so with offset 3, addedFrom comes from column 3 and targetUserId from
     * column 17.
     */
    @Override
    public ContactDBBean readEntity(Cursor cursor, int offset) {
        // String columns are checked with isNull so that SQL NULL becomes Java null. Primitive
        // columns are read directly, since the schema declares them NOT NULL.
        ContactDBBean entity = new ContactDBBean( //
            cursor.getInt(offset + 0), // addedFrom
            cursor.getInt(offset + 1), // contactNotify
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createAt
            cursor.getLong(offset + 3), // createdAtLong
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastChatAt
            cursor.getLong(offset + 6), // lastChatAtLong
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // privateChannel
            cursor.getInt(offset + 8), // reviseFlag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sourceUser
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sourceUserId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupTag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // label
            cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // targetUserId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // targetUser
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // targetUserName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // targetUserNamePinyin
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // updatedAt
            cursor.getLong(offset + 19) // updatedAtLong
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offsets as
     * the constructor path, so a reloaded object keeps its Java identity.
     */
    @Override
    public void readEntity(Cursor cursor, ContactDBBean entity, int offset) {
        entity.setAddedFrom(cursor.getInt(offset + 0));
        entity.setContactNotify(cursor.getInt(offset + 1));
        entity.setCreateAt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAtLong(cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastChatAt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastChatAtLong(cursor.getLong(offset + 6));
        entity.setPrivateChannel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReviseFlag(cursor.getInt(offset + 8));
        entity.setSourceUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSourceUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupTag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLabel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        // Setting targetUserId here also replaces the entity's key.
        entity.setTargetUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTargetUser(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTargetUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTargetUserNamePinyin(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdatedAt(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdatedAtLong(cursor.getLong(offset + 19));
     }
    
    /**
     * Reads only the key column at offset + 14, which lets the key be known without building a
     * full entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
    }
    
}
