package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PARTICIPANT_CHANNEL_DB".
*/
public class ParticipantChannelDBDao extends AbstractDao<ParticipantChannelDB, String> {

    public static final String TABLENAME = "PARTICIPANT_CHANNEL_DB";

    /**
     * Properties of entity ParticipantChannelDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, String.class, "localId", true, "LOCAL_ID");
        public final static Property Admin = new Property(1, int.class, "admin", false, "ADMIN");
        public final static Property ChannelId = new Property(2, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property CreatedAt = new Property(3, String.class, "createdAt", false, "CREATED_AT");
        public final static Property DisableReceiveGift = new Property(4, long.class, "disableReceiveGift", false, "DISABLE_RECEIVE_GIFT");
        public final static Property DisableSendMsg = new Property(5, int.class, "disableSendMsg", false, "DISABLE_SEND_MSG");
        public final static Property DisableSendMsgTimeLong = new Property(6, long.class, "disableSendMsgTimeLong", false, "DISABLE_SEND_MSG_TIME_LONG");
        public final static Property Id = new Property(7, int.class, "id", false, "ID");
        public final static Property LastSeen = new Property(8, String.class, "lastSeen", false, "LAST_SEEN");
        public final static Property Owner = new Property(9, int.class, "owner", false, "OWNER");
        public final static Property ReviseFlag = new Property(10, int.class, "reviseFlag", false, "REVISE_FLAG");
        public final static Property SaveAddressBook = new Property(11, int.class, "saveAddressBook", false, "SAVE_ADDRESS_BOOK");
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        public final static Property UpdatedAt = new Property(13, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property UserId = new Property(14, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(15, String.class, "userName", false, "USER_NAME");
        public final static Property UsernamePinyin = new Property(16, String.class, "usernamePinyin", false, "USERNAME_PINYIN");
    }

    private DaoSession daoSession;

    public ParticipantChannelDBDao(DaoConfig config) {
        super(config);
    }
    
    public ParticipantChannelDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARTICIPANT_CHANNEL_DB\" (" +
                "\"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: localId
                "\"ADMIN\" INTEGER NOT NULL," + // 1: admin
                "\"CHANNEL_ID\" TEXT," + // 2: channelId
                "\"CREATED_AT\" TEXT," + // 3: createdAt
                "\"DISABLE_RECEIVE_GIFT\" INTEGER NOT NULL," + // 4: disableReceiveGift
                "\"DISABLE_SEND_MSG\" INTEGER NOT NULL," + // 5: disableSendMsg
                "\"DISABLE_SEND_MSG_TIME_LONG\" INTEGER NOT NULL," + // 6: disableSendMsgTimeLong
                "\"ID\" INTEGER NOT NULL," + // 7: id
                "\"LAST_SEEN\" TEXT," + // 8: lastSeen
                "\"OWNER\" INTEGER NOT NULL," + // 9: owner
                "\"REVISE_FLAG\" INTEGER NOT NULL," + // 10: reviseFlag
                "\"SAVE_ADDRESS_BOOK\" INTEGER NOT NULL," + // 11: saveAddressBook
                "\"STATUS\" INTEGER NOT NULL," + // 12: status
                "\"UPDATED_AT\" TEXT," + // 13: updatedAt
                "\"USER_ID\" TEXT," + // 14: userId
                "\"USER_NAME\" TEXT," + // 15: userName
                "\"USERNAME_PINYIN\" TEXT );"); // 16: usernamePinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTICIPANT_CHANNEL_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParticipantChannelDB entity) {
        stmt.clearBindings();
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(1, localId);
        }
        stmt.bindLong(2, entity.getAdmin());
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(3, channelId);
        }
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(4, createdAt);
        }
        stmt.bindLong(5, entity.getDisableReceiveGift());
        stmt.bindLong(6, entity.getDisableSendMsg());
        stmt.bindLong(7, entity.getDisableSendMsgTimeLong());
        stmt.bindLong(8, entity.getId());
        String lastSeen = entity.getLastSeen();
        if (lastSeen != null) {
            stmt.bindString(9, lastSeen);
        }
        stmt.bindLong(10, entity.getOwner());
        stmt.bindLong(11, entity.getReviseFlag());
        stmt.bindLong(12, entity.getSaveAddressBook());
        stmt.bindLong(13, entity.getStatus());
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(14, updatedAt);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }
        String usernamePinyin = entity.getUsernamePinyin();
        if (usernamePinyin != null) {
            stmt.bindString(17, usernamePinyin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParticipantChannelDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ParticipantChannelDB entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ParticipantChannelDB readEntity(Cursor cursor, int offset) {
        ParticipantChannelDB entity = new ParticipantChannelDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParticipantChannelDB entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAdmin(cursor.getInt(offset + 1));
        entity.setChannelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisableReceiveGift(cursor.getLong(offset + 4));
        entity.setDisableSendMsg(cursor.getInt(offset + 5));
        entity.setDisableSendMsgTimeLong(cursor.getLong(offset + 6));
        entity.setId(cursor.getInt(offset + 7));
        entity.setLastSeen(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOwner(cursor.getInt(offset + 9));
        entity.setReviseFlag(cursor.getInt(offset + 10));
        entity.setSaveAddressBook(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setUpdatedAt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUsernamePinyin(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ParticipantChannelDB entity, long rowId) {
        return entity.getLocalId();
    }
    
    @Override
    public String getKey(ParticipantChannelDB entity) {
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParticipantChannelDB entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
