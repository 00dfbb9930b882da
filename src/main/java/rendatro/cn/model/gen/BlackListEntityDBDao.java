package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.blacklist.BlackListEntityDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BLACK_LIST_ENTITY_DB".
*/
public class BlackListEntityDBDao extends AbstractDao<BlackListEntityDB, String> {

    public static final String TABLENAME = "BLACK_LIST_ENTITY_DB";

    /**
     * Properties of entity BlackListEntityDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BlockTimeLong = new Property(1, long.class, "blockTimeLong", false, "BLOCK_TIME_LONG");
        public final static Property ChatChannelDto = new Property(2, String.class, "chatChannelDto", false, "CHAT_CHANNEL_DTO");
        public final static Property ContactNumber = new Property(3, String.class, "contactNumber", false, "CONTACT_NUMBER");
        public final static Property FirstName = new Property(4, String.class, "firstName", false, "FIRST_NAME");
        public final static Property Gender = new Property(5, String.class, "gender", false, "GENDER");
        public final static Property LastName = new Property(6, String.class, "lastName", false, "LAST_NAME");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property PhoneCode = new Property(9, String.class, "phoneCode", false, "PHONE_CODE");
        public final static Property PhoneHidden = new Property(10, int.class, "phoneHidden", false, "PHONE_HIDDEN");
        public final static Property PhotoBackground = new Property(11, String.class, "photoBackground", false, "PHOTO_BACKGROUND");
        public final static Property PhotoFileId = new Property(12, String.class, "photoFileId", false, "PHOTO_FILE_ID");
        public final static Property ReviseFlag = new Property(13, int.class, "reviseFlag", false, "REVISE_FLAG");
        public final static Property ShowPhone = new Property(14, int.class, "showPhone", false, "SHOW_PHONE");
        public final static Property Status = new Property(15, String.class, "status", false, "STATUS");
        public final static Property TargetUserName = new Property(16, String.class, "targetUserName", false, "TARGET_USER_NAME");
        public final static Property TargetUserNamePinyin = new Property(17, String.class, "targetUserNamePinyin", false, "TARGET_USER_NAME_PINYIN");
        public final static Property Title = new Property(18, String.class, "title", false, "TITLE");
        public final static Property UserNamePinyin = new Property(19, String.class, "userNamePinyin", false, "USER_NAME_PINYIN");
        public final static Property Username = new Property(20, String.class, "username", false, "USERNAME");
    }

    public BlackListEntityDBDao(DaoConfig config) {
        super(config);
    }
    
    public BlackListEntityDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLACK_LIST_ENTITY_DB\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"BLOCK_TIME_LONG\" INTEGER NOT NULL," + // 1: blockTimeLong
                "\"CHAT_CHANNEL_DTO\" TEXT," + // 2: chatChannelDto
                "\"CONTACT_NUMBER\" TEXT," + // 3: contactNumber
                "\"FIRST_NAME\" TEXT," + // 4: firstName
                "\"GENDER\" TEXT," + // 5: gender
                "\"LAST_NAME\" TEXT," + // 6: lastName
                "\"NICKNAME\" TEXT," + // 7: nickname
                "\"PHONE\" TEXT," + // 8: phone
                "\"PHONE_CODE\" TEXT," + // 9: phoneCode
                "\"PHONE_HIDDEN\" INTEGER NOT NULL," + // 10: phoneHidden
                "\"PHOTO_BACKGROUND\" TEXT," + // 11: photoBackground
                "\"PHOTO_FILE_ID\" TEXT," + // 12: photoFileId
                "\"REVISE_FLAG\" INTEGER NOT NULL," + // 13: reviseFlag
                "\"SHOW_PHONE\" INTEGER NOT NULL," + // 14: showPhone
                "\"STATUS\" TEXT," + // 15: status
                "\"TARGET_USER_NAME\" TEXT," + // 16: targetUserName
                "\"TARGET_USER_NAME_PINYIN\" TEXT," + // 17: targetUserNamePinyin
                "\"TITLE\" TEXT," + // 18: title
                "\"USER_NAME_PINYIN\" TEXT," + // 19: userNamePinyin
                "\"USERNAME\" TEXT );"); // 20: username
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_LIST_ENTITY_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlackListEntityDB entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getBlockTimeLong());
        String chatChannelDto = entity.getChatChannelDto();
        if (chatChannelDto != null) {
            stmt.bindString(3, chatChannelDto);
        }
        String contactNumber = entity.getContactNumber();
        if (contactNumber != null) {
            stmt.bindString(4, contactNumber);
        }
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(5, firstName);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(6, gender);
        }
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(7, lastName);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
        String phoneCode = entity.getPhoneCode();
        if (phoneCode != null) {
            stmt.bindString(10, phoneCode);
        }
        stmt.bindLong(11, entity.getPhoneHidden());
        String photoBackground = entity.getPhotoBackground();
        if (photoBackground != null) {
            stmt.bindString(12, photoBackground);
        }
        String photoFileId = entity.getPhotoFileId();
        if (photoFileId != null) {
            stmt.bindString(13, photoFileId);
        }
        stmt.bindLong(14, entity.getReviseFlag());
        stmt.bindLong(15, entity.getShowPhone());
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(16, status);
        }
        String targetUserName = entity.getTargetUserName();
        if (targetUserName != null) {
            stmt.bindString(17, targetUserName);
        }
        String targetUserNamePinyin = entity.getTargetUserNamePinyin();
        if (targetUserNamePinyin != null) {
            stmt.bindString(18, targetUserNamePinyin);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(19, title);
        }
        String userNamePinyin = entity.getUserNamePinyin();
        if (userNamePinyin != null) {
            stmt.bindString(20, userNamePinyin);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(21, username);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlackListEntityDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BlackListEntityDB readEntity(Cursor cursor, int offset) {
        BlackListEntityDB entity = new BlackListEntityDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BlackListEntityDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBlockTimeLong(cursor.getLong(offset + 1));
        entity.setChatChannelDto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoneCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhoneHidden(cursor.getInt(offset + 10));
        entity.setPhotoBackground(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhotoFileId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReviseFlag(cursor.getInt(offset + 13));
        entity.setShowPhone(cursor.getInt(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTargetUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTargetUserNamePinyin(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserNamePinyin(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUsername(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BlackListEntityDB entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(BlackListEntityDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlackListEntityDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
