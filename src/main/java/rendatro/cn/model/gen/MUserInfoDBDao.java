package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.user.MUserInfoDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MUSER_INFO_DB".
*/
public class MUserInfoDBDao extends AbstractDao<MUserInfoDB, String> {

    public static final String TABLENAME = "MUSER_INFO_DB";

    /**
     * Properties of entity MUserInfoDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property BackICFileId = new Property(2, String.class, "backICFileId", false, "BACK_ICFILE_ID");
        public final static Property BcId = new Property(3, String.class, "bcId", false, "BC_ID");
        public final static Property ChatChannelDtoList = new Property(4, String.class, "chatChannelDtoList", false, "CHAT_CHANNEL_DTO_LIST");
        public final static Property ChatContactDto = new Property(5, String.class, "chatContactDto", false, "CHAT_CONTACT_DTO");
        public final static Property ContactNumber = new Property(6, String.class, "contactNumber", false, "CONTACT_NUMBER");
        public final static Property Country = new Property(7, String.class, "country", false, "COUNTRY");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property EmailHidden = new Property(9, int.class, "emailHidden", false, "EMAIL_HIDDEN");
        public final static Property FindByEmail = new Property(10, int.class, "findByEmail", false, "FIND_BY_EMAIL");
        public final static Property FindByMoment = new Property(11, int.class, "findByMoment", false, "FIND_BY_MOMENT");
        public final static Property FindByNearby = new Property(12, int.class, "findByNearby", false, "FIND_BY_NEARBY");
        public final static Property FirstName = new Property(13, String.class, "firstName", false, "FIRST_NAME");
        public final static Property FrontICFileId = new Property(14, String.class, "frontICFileId", false, "FRONT_ICFILE_ID");
        public final static Property Gender = new Property(15, String.class, "gender", false, "GENDER");
        public final static Property IsAcceptVoiceCalls = new Property(16, int.class, "isAcceptVoiceCalls", false, "IS_ACCEPT_VOICE_CALLS");
        public final static Property IsCanAddFriends = new Property(17, int.class, "isCanAddFriends", false, "IS_CAN_ADD_FRIENDS");
        public final static Property IsFriend = new Property(18, int.class, "isFriend", false, "IS_FRIEND");
        public final static Property IsPrivateChatCannotTakeScreenshots = new Property(19, int.class, "isPrivateChatCannotTakeScreenshots", false, "IS_PRIVATE_CHAT_CANNOT_TAKE_SCREENSHOTS");
        public final static Property LastName = new Property(20, String.class, "lastName", false, "LAST_NAME");
        public final static Property MainRole = new Property(21, String.class, "mainRole", false, "MAIN_ROLE");
        public final static Property Nickname = new Property(22, String.class, "nickname", false, "NICKNAME");
        public final static Property PasswordSet = new Property(23, int.class, "passwordSet", false, "PASSWORD_SET");
        public final static Property Phone = new Property(24, String.class, "phone", false, "PHONE");
        public final static Property PhoneCode = new Property(25, String.class, "phoneCode", false, "PHONE_CODE");
        public final static Property PhotoBackground = new Property(26, String.class, "photoBackground", false, "PHOTO_BACKGROUND");
        public final static Property PhotoFileId = new Property(27, String.class, "photoFileId", false, "PHOTO_FILE_ID");
        public final static Property QrCode = new Property(28, String.class, "qrCode", false, "QR_CODE");
        public final static Property ShowEmail = new Property(29, boolean.class, "showEmail", false, "SHOW_EMAIL");
        public final static Property ShowInputState = new Property(30, int.class, "showInputState", false, "SHOW_INPUT_STATE");
        public final static Property ShowMoment = new Property(31, int.class, "showMoment", false, "SHOW_MOMENT");
        public final static Property ShowPhone = new Property(32, boolean.class, "showPhone", false, "SHOW_PHONE");
        public final static Property ShowPromoteActivity = new Property(33, boolean.class, "showPromoteActivity", false, "SHOW_PROMOTE_ACTIVITY");
        public final static Property Silence = new Property(34, String.class, "silence", false, "SILENCE");
        public final static Property Status = new Property(35, int.class, "status", false, "STATUS");
        public final static Property UserNamePinyin = new Property(36, String.class, "userNamePinyin", false, "USER_NAME_PINYIN");
        public final static Property Username = new Property(37, String.class, "username", false, "USERNAME");
    }

    public MUserInfoDBDao(DaoConfig config) {
        super(config);
    }
    
    public MUserInfoDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSER_INFO_DB\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"BACK_ICFILE_ID\" TEXT," + // 2: backICFileId
                "\"BC_ID\" TEXT," + // 3: bcId
                "\"CHAT_CHANNEL_DTO_LIST\" TEXT," + // 4: chatChannelDtoList
                "\"CHAT_CONTACT_DTO\" TEXT," + // 5: chatContactDto
                "\"CONTACT_NUMBER\" TEXT," + // 6: contactNumber
                "\"COUNTRY\" TEXT," + // 7: country
                "\"EMAIL\" TEXT," + // 8: email
                "\"EMAIL_HIDDEN\" INTEGER NOT NULL," + // 9: emailHidden
                "\"FIND_BY_EMAIL\" INTEGER NOT NULL," + // 10: findByEmail
                "\"FIND_BY_MOMENT\" INTEGER NOT NULL," + // 11: findByMoment
                "\"FIND_BY_NEARBY\" INTEGER NOT NULL," + // 12: findByNearby
                "\"FIRST_NAME\" TEXT," + // 13: firstName
                "\"FRONT_ICFILE_ID\" TEXT," + // 14: frontICFileId
                "\"GENDER\" TEXT," + // 15: gender
                "\"IS_ACCEPT_VOICE_CALLS\" INTEGER NOT NULL," + // 16: isAcceptVoiceCalls
                "\"IS_CAN_ADD_FRIENDS\" INTEGER NOT NULL," + // 17: isCanAddFriends
                "\"IS_FRIEND\" INTEGER NOT NULL," + // 18: isFriend
                "\"IS_PRIVATE_CHAT_CANNOT_TAKE_SCREENSHOTS\" INTEGER NOT NULL," + // 19: isPrivateChatCannotTakeScreenshots
                "\"LAST_NAME\" TEXT," + // 20: lastName
                "\"MAIN_ROLE\" TEXT," + // 21: mainRole
                "\"NICKNAME\" TEXT," + // 22: nickname
                "\"PASSWORD_SET\" INTEGER NOT NULL," + // 23: passwordSet
                "\"PHONE\" TEXT," + // 24: phone
                "\"PHONE_CODE\" TEXT," + // 25: phoneCode
                "\"PHOTO_BACKGROUND\" TEXT," + // 26: photoBackground
                "\"PHOTO_FILE_ID\" TEXT," + // 27: photoFileId
                "\"QR_CODE\" TEXT," + // 28: qrCode
                "\"SHOW_EMAIL\" INTEGER NOT NULL," + // 29: showEmail
                "\"SHOW_INPUT_STATE\" INTEGER NOT NULL," + // 30: showInputState
                "\"SHOW_MOMENT\" INTEGER NOT NULL," + // 31: showMoment
                "\"SHOW_PHONE\" INTEGER NOT NULL," + // 32: showPhone
                "\"SHOW_PROMOTE_ACTIVITY\" INTEGER NOT NULL," + // 33: showPromoteActivity
                "\"SILENCE\" TEXT," + // 34: silence
                "\"STATUS\" INTEGER NOT NULL," + // 35: status
                "\"USER_NAME_PINYIN\" TEXT," + // 36: userNamePinyin
                "\"USERNAME\" TEXT );"); // 37: username
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSER_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MUserInfoDB entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        String backICFileId = entity.getBackICFileId();
        if (backICFileId != null) {
            stmt.bindString(3, backICFileId);
        }
        String bcId = entity.getBcId();
        if (bcId != null) {
            stmt.bindString(4, bcId);
        }
        String chatChannelDtoList = entity.getChatChannelDtoList();
        if (chatChannelDtoList != null) {
            stmt.bindString(5, chatChannelDtoList);
        }
        String chatContactDto = entity.getChatContactDto();
        if (chatContactDto != null) {
            stmt.bindString(6, chatContactDto);
        }
        String contactNumber = entity.getContactNumber();
        if (contactNumber != null) {
            stmt.bindString(7, contactNumber);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
        stmt.bindLong(10, entity.getEmailHidden());
        stmt.bindLong(11, entity.getFindByEmail());
        stmt.bindLong(12, entity.getFindByMoment());
        stmt.bindLong(13, entity.getFindByNearby());
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(14, firstName);
        }
        String frontICFileId = entity.getFrontICFileId();
        if (frontICFileId != null) {
            stmt.bindString(15, frontICFileId);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(16, gender);
        }
        stmt.bindLong(17, entity.getIsAcceptVoiceCalls());
        stmt.bindLong(18, entity.getIsCanAddFriends());
        stmt.bindLong(19, entity.getIsFriend());
        stmt.bindLong(20, entity.getIsPrivateChatCannotTakeScreenshots());
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(21, lastName);
        }
        String mainRole = entity.getMainRole();
        if (mainRole != null) {
            stmt.bindString(22, mainRole);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(23, nickname);
        }
        stmt.bindLong(24, entity.getPasswordSet());
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(25, phone);
        }
        String phoneCode = entity.getPhoneCode();
        if (phoneCode != null) {
            stmt.bindString(26, phoneCode);
        }
        String photoBackground = entity.getPhotoBackground();
        if (photoBackground != null) {
            stmt.bindString(27, photoBackground);
        }
        String photoFileId = entity.getPhotoFileId();
        if (photoFileId != null) {
            stmt.bindString(28, photoFileId);
        }
        String qrCode = entity.getQrCode();
        if (qrCode != null) {
            stmt.bindString(29, qrCode);
        }
        stmt.bindLong(30, entity.getShowEmail() ? 1L : 0L);
        stmt.bindLong(31, entity.getShowInputState());
        stmt.bindLong(32, entity.getShowMoment());
        stmt.bindLong(33, entity.getShowPhone() ? 1L : 0L);
        stmt.bindLong(34, entity.getShowPromoteActivity() ? 1L : 0L);
        String silence = entity.getSilence();
        if (silence != null) {
            stmt.bindString(35, silence);
        }
        stmt.bindLong(36, entity.getStatus());
        String userNamePinyin = entity.getUserNamePinyin();
        if (userNamePinyin != null) {
            stmt.bindString(37, userNamePinyin);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(38, username);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MUserInfoDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MUserInfoDB readEntity(Cursor cursor, int offset) {
        MUserInfoDB entity = new MUserInfoDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MUserInfoDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackICFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBcId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatChannelDtoList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatContactDto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContactNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmailHidden(cursor.getInt(offset + 9));
        entity.setFindByEmail(cursor.getInt(offset + 10));
        entity.setFindByMoment(cursor.getInt(offset + 11));
        entity.setFindByNearby(cursor.getInt(offset + 12));
        entity.setFirstName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFrontICFileId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGender(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsAcceptVoiceCalls(cursor.getInt(offset + 16));
        entity.setIsCanAddFriends(cursor.getInt(offset + 17));
        entity.setIsFriend(cursor.getInt(offset + 18));
        entity.setIsPrivateChatCannotTakeScreenshots(cursor.getInt(offset + 19));
        entity.setLastName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMainRole(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNickname(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPasswordSet(cursor.getInt(offset + 23));
        entity.setPhone(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPhoneCode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPhotoBackground(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPhotoFileId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setQrCode(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setShowEmail(cursor.getShort(offset + 29) != 0);
        entity.setShowInputState(cursor.getInt(offset + 30));
        entity.setShowMoment(cursor.getInt(offset + 31));
        entity.setShowPhone(cursor.getShort(offset + 32) != 0);
        entity.setShowPromoteActivity(cursor.getShort(offset + 33) != 0);
        entity.setSilence(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setStatus(cursor.getInt(offset + 35));
        entity.setUserNamePinyin(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUsername(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MUserInfoDB entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(MUserInfoDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MUserInfoDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
