/*
 * Maps ChannelBeanDB objects to rows of the CHANNEL_BEAN_DB SQLite table through greenDAO's
 * AbstractDao, keyed by the text ID column. createTable and dropTable manage the schema. On writes
 * the base class calls one of the two bindValues overloads to fill a prepared statement's
 * parameters from the entity's getters. On reads it calls readKey and readEntity to turn cursor
 * columns back into an entity. All of these share one column order: the Property ordinals, the
 * CREATE TABLE list, the 1-based bind positions and the 0-based cursor offsets all list the same
 * 43 columns the same way, so adding or moving a column means changing every one of them together.
 */
package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHANNEL_BEAN_DB".
*/
public class ChannelBeanDBDao extends AbstractDao<ChannelBeanDB, String> {

    /**
     * Table name used by the framework; createTable and dropTable spell the quoted name out again
     * as a literal rather than using this constant, so renaming the table means editing all three
     * places.
     */
    public static final String TABLENAME = "CHANNEL_BEAN_DB";

    /**
     * Properties of entity ChannelBeanDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, the Java type, the entity field name, a flag for the
         * primary key and the SQL column name; query builders use these to name columns. The
         * ordinal is the cursor column index relative to the row offset and one less than the bind
         * position, so address (ordinal 0) is read at offset + 0 and bound at position 1.
         */
        public final static Property Address = new Property(0, String.class, "address", false, "ADDRESS");
        public final static Property Admin = new Property(1, int.class, "admin", false, "ADMIN");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Destruct = new Property(3, int.class, "destruct", false, "DESTRUCT");
        public final static Property DestructType = new Property(4, int.class, "destructType", false, "DESTRUCT_TYPE");
        public final static Property InviteAudit = new Property(5, int.class, "inviteAudit", false, "INVITE_AUDIT");
        public final static Property DisableSendMsg = new Property(6, int.class, "disableSendMsg", false, "DISABLE_SEND_MSG");
        public final static Property FindByGroupNum = new Property(7, int.class, "findByGroupNum", false, "FIND_BY_GROUP_NUM");
        public final static Property GroupNum = new Property(8, String.class, "groupNum", false, "GROUP_NUM");
        public final static Property HidePersonalInfo = new Property(9, int.class, "hidePersonalInfo", false, "HIDE_PERSONAL_INFO");
        public final static Property HidePersonalName = new Property(10, int.class, "hidePersonalName", false, "HIDE_PERSONAL_NAME");
        /**
         * The only Property with the primary-key flag set. Its ordinal 11 drives readKey (offset +
         * 11) and bind position 12, and its String type matches the DAO's String key type.
         */
        public final static Property Id = new Property(11, String.class, "id", true, "ID");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property NamePinyin = new Property(13, String.class, "namePinyin", false, "NAME_PINYIN");
        public final static Property NeedClick = new Property(14, int.class, "needClick", false, "NEED_CLICK");
        public final static Property OwnerId = new Property(15, String.class, "ownerId", false, "OWNER_ID");
        public final static Property Participant = new Property(16, String.class, "participant", false, "PARTICIPANT");
        public final static Property ParticipantCount = new Property(17, int.class, "participantCount", false, "PARTICIPANT_COUNT");
        public final static Property Status = new Property(18, int.class, "status", false, "STATUS");
        public final static Property Subtitle = new Property(19, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Subtype = new Property(20, int.class, "subtype", false, "SUBTYPE");
        public final static Property ThumbnailId = new Property(21, String.class, "thumbnailId", false, "THUMBNAIL_ID");
        public final static Property Type = new Property(22, int.class, "type", false, "TYPE");
        /**
         * Held as a String in a TEXT column, so any ordering or comparison on this column in SQL
         * is textual, not numeric.
         */
        public final static Property CreatedAtLong = new Property(23, String.class, "createdAtLong", false, "CREATED_AT_LONG");
        public final static Property UpdatedAt = new Property(24, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property CreatedBy = new Property(25, String.class, "createdBy", false, "CREATED_BY");
        public final static Property IsShowGiftPrice = new Property(26, int.class, "isShowGiftPrice", false, "IS_SHOW_GIFT_PRICE");
        public final static Property LongGiftTime = new Property(27, int.class, "longGiftTime", false, "LONG_GIFT_TIME");
        public final static Property GetGiftLimitTime = new Property(28, int.class, "getGiftLimitTime", false, "GET_GIFT_LIMIT_TIME");
        public final static Property GetGiftLimitNumber = new Property(29, int.class, "getGiftLimitNumber", false, "GET_GIFT_LIMIT_NUMBER");
        public final static Property IsBanGift = new Property(30, int.class, "isBanGift", false, "IS_BAN_GIFT");
        /**
         * The three double properties (this one, PointMax and PointBalance) map to REAL columns
         * and go through bindDouble and getDouble instead of the integer calls.
         */
        public final static Property MaxGiftMoney = new Property(31, double.class, "maxGiftMoney", false, "MAX_GIFT_MONEY");
        public final static Property IsShowExclusiveGift = new Property(32, int.class, "isShowExclusiveGift", false, "IS_SHOW_EXCLUSIVE_GIFT");
        public final static Property IsAdminGetExclusiveGift = new Property(33, int.class, "isAdminGetExclusiveGift", false, "IS_ADMIN_GET_EXCLUSIVE_GIFT");
        public final static Property IsPushRandomGift = new Property(34, int.class, "isPushRandomGift", false, "IS_PUSH_RANDOM_GIFT");
        public final static Property IsMsgChangeColor = new Property(35, int.class, "isMsgChangeColor", false, "IS_MSG_CHANGE_COLOR");
        public final static Property IsDisableQRCode = new Property(36, int.class, "isDisableQRCode", false, "IS_DISABLE_QRCODE");
        public final static Property PointMax = new Property(37, double.class, "pointMax", false, "POINT_MAX");
        public final static Property PointBalance = new Property(38, double.class, "pointBalance", false, "POINT_BALANCE");
        public final static Property IsCanUsePoint = new Property(39, int.class, "isCanUsePoint", false, "IS_CAN_USE_POINT");
        public final static Property CertificationStatus = new Property(40, int.class, "certificationStatus", false, "CERTIFICATION_STATUS");
        public final static Property IsCanAddMemberFriend = new Property(41, int.class, "isCanAddMemberFriend", false, "IS_CAN_ADD_MEMBER_FRIEND");
        /**
         * Last property, ordinal 42. A new column would take ordinal 43 and must be added at the
         * same position in createTable, in both bindValues overloads (as bind position 44) and in
         * both readEntity methods.
         */
        public final static Property IsEnableScreenshot = new Property(42, int.class, "isEnableScreenshot", false, "IS_ENABLE_SCREENSHOT");
    }


    /**
     * Builds the DAO from a DaoConfig, which carries the table and column metadata and the
     * database the base class runs its statements on.
     */
    public ChannelBeanDBDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the owning DaoSession to the base class.
     */
    public ChannelBeanDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing. With false, an existing table makes
        // the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because every read and bind goes by
        // position, not by name. String fields are nullable TEXT. The int and double fields are
        // NOT NULL INTEGER or REAL columns, since Java primitives cannot hold null. ID is the TEXT
        // primary key, so inserting a second row with the same id collides on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_BEAN_DB\" (" +
                "\"ADDRESS\" TEXT," + // 0: address
                "\"ADMIN\" INTEGER NOT NULL ," + // 1: admin
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"DESTRUCT\" INTEGER NOT NULL ," + // 3: destruct
                "\"DESTRUCT_TYPE\" INTEGER NOT NULL ," + // 4: destructType
                "\"INVITE_AUDIT\" INTEGER NOT NULL ," + // 5: inviteAudit
                "\"DISABLE_SEND_MSG\" INTEGER NOT NULL ," + // 6: disableSendMsg
                "\"FIND_BY_GROUP_NUM\" INTEGER NOT NULL ," + // 7: findByGroupNum
                "\"GROUP_NUM\" TEXT," + // 8: groupNum
                "\"HIDE_PERSONAL_INFO\" INTEGER NOT NULL ," + // 9: hidePersonalInfo
                "\"HIDE_PERSONAL_NAME\" INTEGER NOT NULL ," + // 10: hidePersonalName
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 11: id
                "\"NAME\" TEXT," + // 12: name
                "\"NAME_PINYIN\" TEXT," + // 13: namePinyin
                "\"NEED_CLICK\" INTEGER NOT NULL ," + // 14: needClick
                "\"OWNER_ID\" TEXT," + // 15: ownerId
                "\"PARTICIPANT\" TEXT," + // 16: participant
                "\"PARTICIPANT_COUNT\" INTEGER NOT NULL ," + // 17: participantCount
                "\"STATUS\" INTEGER NOT NULL ," + // 18: status
                "\"SUBTITLE\" TEXT," + // 19: subtitle
                "\"SUBTYPE\" INTEGER NOT NULL ," + // 20: subtype
                "\"THUMBNAIL_ID\" TEXT," + // 21: thumbnailId
                "\"TYPE\" INTEGER NOT NULL ," + // 22: type
                "\"CREATED_AT_LONG\" TEXT," + // 23: createdAtLong
                "\"UPDATED_AT\" TEXT," + // 24: updatedAt
                "\"CREATED_BY\" TEXT," + // 25: createdBy
                "\"IS_SHOW_GIFT_PRICE\" INTEGER NOT NULL ," + // 26: isShowGiftPrice
                "\"LONG_GIFT_TIME\" INTEGER NOT NULL ," + // 27: longGiftTime
                "\"GET_GIFT_LIMIT_TIME\" INTEGER NOT NULL ," + // 28: getGiftLimitTime
                "\"GET_GIFT_LIMIT_NUMBER\" INTEGER NOT NULL ," + // 29: getGiftLimitNumber
                "\"IS_BAN_GIFT\" INTEGER NOT NULL ," + // 30: isBanGift
                "\"MAX_GIFT_MONEY\" REAL NOT NULL ," + // 31: maxGiftMoney
                "\"IS_SHOW_EXCLUSIVE_GIFT\" INTEGER NOT NULL ," + // 32: isShowExclusiveGift
                "\"IS_ADMIN_GET_EXCLUSIVE_GIFT\" INTEGER NOT NULL ," + // 33: isAdminGetExclusiveGift
                "\"IS_PUSH_RANDOM_GIFT\" INTEGER NOT NULL ," + // 34: isPushRandomGift
                "\"IS_MSG_CHANGE_COLOR\" INTEGER NOT NULL ," + // 35: isMsgChangeColor
                "\"IS_DISABLE_QRCODE\" INTEGER NOT NULL ," + // 36: isDisableQRCode
                "\"POINT_MAX\" REAL NOT NULL ," + // 37: pointMax
                "\"POINT_BALANCE\" REAL NOT NULL ," + // 38: pointBalance
                "\"IS_CAN_USE_POINT\" INTEGER NOT NULL ," + // 39: isCanUsePoint
                "\"CERTIFICATION_STATUS\" INTEGER NOT NULL ," + // 40: certificationStatus
                "\"IS_CAN_ADD_MEMBER_FRIEND\" INTEGER NOT NULL ," + // 41: isCanAddMemberFriend
                "\"IS_ENABLE_SCREENSHOT\" INTEGER NOT NULL );"); // 42: isEnableScreenshot
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing; without it the
        // statement fails when the table is absent. Either way every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_BEAN_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelBeanDB entity) {
        // Clearing first resets every parameter to NULL. This matters because null strings below
        // are skipped rather than bound; without the reset, a reused statement would keep the
        // previous entity's value in that slot.
        stmt.clearBindings();
 
        // Bind positions are 1-based, so each one is the Property ordinal plus one: address has
        // ordinal 0 and goes to position 1. A null string is left unbound and is therefore written
        // as NULL.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
        // Primitive int getters are bound unconditionally with bindLong, which widens int to long.
        // They can never produce NULL, which keeps the NOT NULL INTEGER columns satisfied.
        stmt.bindLong(2, entity.getAdmin());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getDestruct());
        stmt.bindLong(5, entity.getDestructType());
        stmt.bindLong(6, entity.getInviteAudit());
        stmt.bindLong(7, entity.getDisableSendMsg());
        stmt.bindLong(8, entity.getFindByGroupNum());
 
        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(9, groupNum);
        }
        stmt.bindLong(10, entity.getHidePersonalInfo());
        stmt.bindLong(11, entity.getHidePersonalName());
 
        // Key column. A null id is left unbound and so becomes NULL, which the ID column's NOT
        // NULL constraint rejects. An entity therefore needs its id set before it is inserted.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(12, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(14, namePinyin);
        }
        stmt.bindLong(15, entity.getNeedClick());
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(16, ownerId);
        }
 
        String participant = entity.getParticipant();
        if (participant != null) {
            stmt.bindString(17, participant);
        }
        stmt.bindLong(18, entity.getParticipantCount());
        stmt.bindLong(19, entity.getStatus());
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(20, subtitle);
        }
        stmt.bindLong(21, entity.getSubtype());
 
        String thumbnailId = entity.getThumbnailId();
        if (thumbnailId != null) {
            stmt.bindString(22, thumbnailId);
        }
        stmt.bindLong(23, entity.getType());
 
        String createdAtLong = entity.getCreatedAtLong();
        if (createdAtLong != null) {
            stmt.bindString(24, createdAtLong);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(25, updatedAt);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(26, createdBy);
        }
        stmt.bindLong(27, entity.getIsShowGiftPrice());
        stmt.bindLong(28, entity.getLongGiftTime());
        stmt.bindLong(29, entity.getGetGiftLimitTime());
        stmt.bindLong(30, entity.getGetGiftLimitNumber());
        stmt.bindLong(31, entity.getIsBanGift());
        // maxGiftMoney is a double bound to the REAL column at position 32 (ordinal 31); pointMax
        // and pointBalance follow the same pattern at positions 38 and 39.
        stmt.bindDouble(32, entity.getMaxGiftMoney());
        stmt.bindLong(33, entity.getIsShowExclusiveGift());
        stmt.bindLong(34, entity.getIsAdminGetExclusiveGift());
        stmt.bindLong(35, entity.getIsPushRandomGift());
        stmt.bindLong(36, entity.getIsMsgChangeColor());
        stmt.bindLong(37, entity.getIsDisableQRCode());
        stmt.bindDouble(38, entity.getPointMax());
        stmt.bindDouble(39, entity.getPointBalance());
        stmt.bindLong(40, entity.getIsCanUsePoint());
        stmt.bindLong(41, entity.getCertificationStatus());
        stmt.bindLong(42, entity.getIsCanAddMemberFriend());
        // Last parameter, position 43, matching the table's 43 columns. The statement's column
        // list must have the same count and order for each value to land in its own column.
        stmt.bindLong(43, entity.getIsEnableScreenshot());
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement directly.
     * The two bodies must stay identical position for position, or a row would be written
     * differently depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelBeanDB entity) {
        stmt.clearBindings();
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(1, address);
        }
        stmt.bindLong(2, entity.getAdmin());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getDestruct());
        stmt.bindLong(5, entity.getDestructType());
        stmt.bindLong(6, entity.getInviteAudit());
        stmt.bindLong(7, entity.getDisableSendMsg());
        stmt.bindLong(8, entity.getFindByGroupNum());
 
        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindString(9, groupNum);
        }
        stmt.bindLong(10, entity.getHidePersonalInfo());
        stmt.bindLong(11, entity.getHidePersonalName());
 
        // As in the other overload, the id slot stays NULL when getId returns null, because
        // clearBindings reset it just before.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(12, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(14, namePinyin);
        }
        stmt.bindLong(15, entity.getNeedClick());
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(16, ownerId);
        }
 
        String participant = entity.getParticipant();
        if (participant != null) {
            stmt.bindString(17, participant);
        }
        stmt.bindLong(18, entity.getParticipantCount());
        stmt.bindLong(19, entity.getStatus());
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(20, subtitle);
        }
        stmt.bindLong(21, entity.getSubtype());
 
        String thumbnailId = entity.getThumbnailId();
        if (thumbnailId != null) {
            stmt.bindString(22, thumbnailId);
        }
        stmt.bindLong(23, entity.getType());
 
        String createdAtLong = entity.getCreatedAtLong();
        if (createdAtLong != null) {
            stmt.bindString(24, createdAtLong);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(25, updatedAt);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(26, createdBy);
        }
        stmt.bindLong(27, entity.getIsShowGiftPrice());
        stmt.bindLong(28, entity.getLongGiftTime());
        stmt.bindLong(29, entity.getGetGiftLimitTime());
        stmt.bindLong(30, entity.getGetGiftLimitNumber());
        stmt.bindLong(31, entity.getIsBanGift());
        stmt.bindDouble(32, entity.getMaxGiftMoney());
        stmt.bindLong(33, entity.getIsShowExclusiveGift());
        stmt.bindLong(34, entity.getIsAdminGetExclusiveGift());
        stmt.bindLong(35, entity.getIsPushRandomGift());
        stmt.bindLong(36, entity.getIsMsgChangeColor());
        stmt.bindLong(37, entity.getIsDisableQRCode());
        stmt.bindDouble(38, entity.getPointMax());
        stmt.bindDouble(39, entity.getPointBalance());
        stmt.bindLong(40, entity.getIsCanUsePoint());
        stmt.bindLong(41, entity.getCertificationStatus());
        stmt.bindLong(42, entity.getIsCanAddMemberFriend());
        stmt.bindLong(43, entity.getIsEnableScreenshot());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key from the row. ID has ordinal 11, so a row starting at offset
        // 0 has it at column 11, and one starting at offset 5 has it at column 16. A NULL column
        // gives null.
        return cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }    

    /** @inheritdoc */
    @Override
    public ChannelBeanDB readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor, reading each column at offset
        // plus its ordinal. The argument order must match that constructor's parameter order
        // exactly; two same-typed fields listed in the wrong order would still compile but swap
        // their values. String columns are checked with isNull and give null, while numeric
        // columns are read directly, relying on their NOT NULL constraint.
        ChannelBeanDB entity = new ChannelBeanDB(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // address
            cursor.getInt(offset + 1), // admin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getInt(offset + 3), // destruct
            cursor.getInt(offset + 4), // destructType
            cursor.getInt(offset + 5), // inviteAudit
            cursor.getInt(offset + 6), // disableSendMsg
            cursor.getInt(offset + 7), // findByGroupNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupNum
            cursor.getInt(offset + 9), // hidePersonalInfo
            cursor.getInt(offset + 10), // hidePersonalName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // namePinyin
            cursor.getInt(offset + 14), // needClick
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ownerId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // participant
            cursor.getInt(offset + 17), // participantCount
            cursor.getInt(offset + 18), // status
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // subtitle
            cursor.getInt(offset + 20), // subtype
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // thumbnailId
            cursor.getInt(offset + 22), // type
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // createdAtLong
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // updatedAt
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // createdBy
            cursor.getInt(offset + 26), // isShowGiftPrice
            cursor.getInt(offset + 27), // longGiftTime
            cursor.getInt(offset + 28), // getGiftLimitTime
            cursor.getInt(offset + 29), // getGiftLimitNumber
            cursor.getInt(offset + 30), // isBanGift
            cursor.getDouble(offset + 31), // maxGiftMoney
            cursor.getInt(offset + 32), // isShowExclusiveGift
            cursor.getInt(offset + 33), // isAdminGetExclusiveGift
            cursor.getInt(offset + 34), // isPushRandomGift
            cursor.getInt(offset + 35), // isMsgChangeColor
            cursor.getInt(offset + 36), // isDisableQRCode
            cursor.getDouble(offset + 37), // pointMax
            cursor.getDouble(offset + 38), // pointBalance
            cursor.getInt(offset + 39), // isCanUsePoint
            cursor.getInt(offset + 40), // certificationStatus
            cursor.getInt(offset + 41), // isCanAddMemberFriend
            cursor.getInt(offset + 42) // isEnableScreenshot
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelBeanDB entity, int offset) {
        // Refreshes an existing entity in place through its setters instead of allocating a new
        // one. It uses the same offset-plus-ordinal positions as the constructor form, and every
        // field, including the id, is overwritten from the cursor.
        entity.setAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAdmin(cursor.getInt(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDestruct(cursor.getInt(offset + 3));
        entity.setDestructType(cursor.getInt(offset + 4));
        entity.setInviteAudit(cursor.getInt(offset + 5));
        entity.setDisableSendMsg(cursor.getInt(offset + 6));
        entity.setFindByGroupNum(cursor.getInt(offset + 7));
        entity.setGroupNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHidePersonalInfo(cursor.getInt(offset + 9));
        entity.setHidePersonalName(cursor.getInt(offset + 10));
        // The id is set like any other field, so loading a different row into an existing entity
        // changes which row that entity stands for.
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNamePinyin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNeedClick(cursor.getInt(offset + 14));
        entity.setOwnerId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParticipant(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setParticipantCount(cursor.getInt(offset + 17));
        entity.setStatus(cursor.getInt(offset + 18));
        entity.setSubtitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSubtype(cursor.getInt(offset + 20));
        entity.setThumbnailId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setType(cursor.getInt(offset + 22));
        entity.setCreatedAtLong(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUpdatedAt(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCreatedBy(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsShowGiftPrice(cursor.getInt(offset + 26));
        entity.setLongGiftTime(cursor.getInt(offset + 27));
        entity.setGetGiftLimitTime(cursor.getInt(offset + 28));
        entity.setGetGiftLimitNumber(cursor.getInt(offset + 29));
        entity.setIsBanGift(cursor.getInt(offset + 30));
        // maxGiftMoney, pointMax and pointBalance are the only fields read with getDouble,
        // matching their REAL columns; all other numeric fields use getInt.
        entity.setMaxGiftMoney(cursor.getDouble(offset + 31));
        entity.setIsShowExclusiveGift(cursor.getInt(offset + 32));
        entity.setIsAdminGetExclusiveGift(cursor.getInt(offset + 33));
        entity.setIsPushRandomGift(cursor.getInt(offset + 34));
        entity.setIsMsgChangeColor(cursor.getInt(offset + 35));
        entity.setIsDisableQRCode(cursor.getInt(offset + 36));
        entity.setPointMax(cursor.getDouble(offset + 37));
        entity.setPointBalance(cursor.getDouble(offset + 38));
        entity.setIsCanUsePoint(cursor.getInt(offset + 39));
        entity.setCertificationStatus(cursor.getInt(offset + 40));
        entity.setIsCanAddMemberFriend(cursor.getInt(offset + 41));
        // Last column, offset + 42. Only columns offset through offset + 42 are read, so a cursor
        // with other columns before or after this block still maps correctly as long as these 43
        // appear in order from offset.
        entity.setIsEnableScreenshot(cursor.getInt(offset + 42));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ChannelBeanDB entity, long rowId) {
        // The key is the entity's own text id, not SQLite's numeric row id, so the rowId from the
        // insert is ignored and the existing id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ChannelBeanDB entity) {
        // A null entity gives a null key instead of an exception. Otherwise the result is the
        // entity's text id, which may itself be null if none has been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChannelBeanDB entity) {
        // True when the entity carries an id; a null id means there is no key to look the row up
        // or update it by.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this type have setters for every column, as the in-place readEntity shows;
        // returning true reports them to the base class as updateable.
        return true;
    }
    
}
