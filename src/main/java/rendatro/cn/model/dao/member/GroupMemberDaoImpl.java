/*
 * Singleton that stores group members as ParticipantChannelDB rows through the greenDAO
 * ParticipantChannelDBDao, fetched again from the DaoDbHelper session on every call. The
 * markDelete methods query the affected rows, set status 19 on each, and write them back in one
 * transaction. The group and member-id variants then push the converted rows into the in-memory
 * group member cache. markDeleteAll writes to the database only.
 */
package rendatro.cn.model.dao.member;

import com.belvelor.framework.utils.AppUtils;

import java.util.List;

import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.gen.ParticipantChannelDBDao;
import rendatro.cn.model.updatedb.DaoDbHelper;
import rendatro.cn.utils.ObjUtil;

public class GroupMemberDaoImpl implements GroupMemberDao {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GroupMemberDaoImpl instance = new GroupMemberDaoImpl();
    private GroupMemberDaoImpl() {}
    public static GroupMemberDaoImpl getInstance() {
        return instance;
    }

    @Override
    public void save(ParticipantChannelDB db) {
        getParticipantDao().save(db);
    }

    @Override
    public void update(ParticipantChannelDB db) {
        getParticipantDao().update(db);
    }

    @Override
    public void saveOrUpdate(ParticipantChannelDB db) {
        // insertOrReplaceInTx overwrites any row with the same primary key instead of failing,
        // which is what makes this an upsert.
        getParticipantDao().insertOrReplaceInTx(db);
    }

    @Override
    public void saveOrUpdate(List<ParticipantChannelDB> list) {
        getParticipantDao().insertOrReplaceInTx(list);
    }

    @Override
    public void delete(List<ParticipantChannelDB> list) {
        getParticipantDao().deleteInTx(list);
    }

    @Override
    public List<ParticipantChannelDB> queryAll() {
        return getParticipantDao().loadAll();
    }

    @Override
    public void markDeleteByGroupId(String groupId) {
        List<ParticipantChannelDB> list = queryByGroupId(groupId);
        for (ParticipantChannelDB member : list) {
            // Status 19 is the value MemberMapper reads as deleted, so rows are kept but hidden
            // rather than removed.
            member.setStatus(19);
        }
        getParticipantDao().updateInTx(list);
        //添加到内存缓存
        CacheFactory.getGroupMemberCache().setNewData(groupId, ObjUtil.convertParticipant(list));
    }

    @Override
    public void markDeleteByMemberId(List<String> memberList) {
        List<ParticipantChannelDB> list = queryByMemberId(memberList);

        for (ParticipantChannelDB member : list) {
            member.setStatus(19);
        }
        getParticipantDao().updateInTx(list);

        //添加到内存缓存
        CacheFactory.getGroupMemberCache().addData(ObjUtil.convertParticipant(list));
    }

    @Override
    public void markDeleteAll() {
        List<ParticipantChannelDB> list = queryAll();

        for (ParticipantChannelDB member : list) {
            member.setStatus(19);
        }
        // Unlike the two variants above, this does not touch the memory cache.
        getParticipantDao().updateInTx(list);
    }

    @Override
    public ParticipantChannelDB queryByMemberId(String memberId) {
        // Loads by primary key; greenDAO returns null when no row matches.
        return getParticipantDao().load(memberId);
    }

    @Override
    public List<ParticipantChannelDB> queryByMemberId(List<String> memberList) {
        // Matches the LocalId column with SQL IN, so ids that are not found are simply absent from
        // the result.
        return getParticipantDao().queryBuilder()
                .where(ParticipantChannelDBDao.Properties.LocalId.in(memberList))
                .list();
    }

    @Override
    public List<ParticipantChannelDB> queryByGroupId(String groupId) {
        // The owner (Owner = 1) sorts first because of the descending order, then by LastSeen
        // ascending, with Id breaking ties.
        return getParticipantDao().queryBuilder()
                .where(ParticipantChannelDBDao.Properties.ChannelId.eq(groupId))
                .orderDesc(ParticipantChannelDBDao.Properties.Owner)
                .orderAsc(ParticipantChannelDBDao.Properties.LastSeen,ParticipantChannelDBDao.Properties.Id)
                .list();
    }

    @Override
    public ParticipantChannelDB queryMemberByUserId(String userId, String groupId) {
        // The key is the plain concatenation of group id then user id, e.g. group "g1" and user
        // "u7" load key "g1u7".
        return getParticipantDao().load(groupId+userId);
    }
    private ParticipantChannelDBDao getParticipantDao() {
        // Resolved on each call rather than held in a field, so every method uses the session
        // DaoDbHelper currently provides.
        return DaoDbHelper.getInstance(AppUtils.getApplication()).getSession().getParticipantChannelDBDao();
    }
}
