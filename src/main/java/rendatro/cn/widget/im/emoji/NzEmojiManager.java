package rendatro.cn.widget.im.emoji;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.callback.SimpleCallback2;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.view.emoji.EmojiManager;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.CommonEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;
import com.belvelor.framework.view.emoji.ios.NzEmoji;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rendatro.cn.R;
import rendatro.cn.event.model.EmojiEvent;
import rendatro.cn.model.api.emoji.EmojiApiFactory;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.emoji.EmojiPackageBeanDB;
import rendatro.cn.model.dbmodel.emoji.ShopEmojiDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

import zlc.season.rxdownload4.RxDownloadKt;
import zlc.season.rxdownload4.downloader.DefaultDispatcher;
import zlc.season.rxdownload4.manager.BasicTaskLimitation;
import zlc.season.rxdownload4.manager.Completed;
import zlc.season.rxdownload4.manager.EmptyNotification;
import zlc.season.rxdownload4.manager.Failed;
import zlc.season.rxdownload4.manager.RxDownloadManagerKt;
import zlc.season.rxdownload4.manager.TaskManager;
import zlc.season.rxdownload4.recorder.RoomRecorder;
import zlc.season.rxdownload4.request.RequestImpl;
import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;
import zlc.season.rxdownload4.validator.SimpleValidator;
import zlc.season.rxdownload4.watcher.WatcherImpl;

/**
 * The emoji panel's content: its tabs (unicode emoji, the recently used stickers, the user's
 * sticker packages, the game emoji), the emoji of each tab, the recently used lists, the "new"
 * marks, and the sticker packages themselves (added on the server, zip downloaded and unpacked
 * into EmojiManager's package folder, kept in the database).
 */
public class NzEmojiManager {

    private static final NzEmojiManager sInstance = new NzEmojiManager();
    private static final String KEY_LAST_SELECTED = "emoji_last_selected";
    private static final String KEY_NEW = "emoji_new_";
    private static final String KEY_SHOP_RECENT = "emoji_recent_shop";
    private static final String[] GAMES = {"interaction-001", "interaction-002", "interaction-003"};

    private final List<EmojiPackageBean> emojiPackageList = new CopyOnWriteArrayList<>();
    private final Set<String> installing = Collections.synchronizedSet(new HashSet<>());
    private OnEmojiClickListener listener;

    public interface OnEmojiClickListener {
        void onEmojiClick(BaseEmoji emoji);

        void onEmojiLongClick(BaseEmoji emoji);
    }

    public static NzEmojiManager getInstance() {
        return sInstance;
    }

    /** Loads the installed packages of the signed-in user, then brings them up to date. */
    public static void install() {
        ThreadUtil.request(() -> {
            if (WeTalkCacheUtil.isLogin()) {
                sInstance.loadPackages();
                sInstance.syncMineEmojiPackage();
            }
        });
    }

    private void loadPackages() {
        List<EmojiPackageBean> list = new ArrayList<>();
        for (EmojiPackageBeanDB db : LocalRepository.getInstance().getAllEmojiPackage()) {
            list.add(asTab(ObjUtil.convert(db)));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getCreatedAtLong(), a.getCreatedAtLong()));
        emojiPackageList.clear();
        emojiPackageList.addAll(list);
    }

    private static EmojiPackageBean asTab(EmojiPackageBean bean) {
        bean.setType(NzEmojiType.Emoji_Package.getValue());
        bean.setEmojiPackageId(bean.getId());
        return bean;
    }

    public List<EmojiPackageBean> getEmojiPackageList() {
        return emojiPackageList;
    }

    public void setEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    public OnEmojiClickListener getListener() {
        return listener;
    }

    // ---------------------------------------------------------------- tabs and their emoji

    /** Unicode emoji, recent stickers, the installed packages (from index 2), game emoji. */
    public List<EmojiType> getEmojiTypeList() {
        if (emojiPackageList.isEmpty()) {
            loadPackages();
        }
        List<EmojiType> list = new ArrayList<>();
        list.add(tab(NzEmojiType.Emoji_Nz, R.drawable.icon_type_emoji));
        list.add(tab(NzEmojiType.Emoji_Recent, R.drawable.icon_collection));
        for (EmojiPackageBean bean : emojiPackageList) {
            if (isInstalled(bean.getId())) {
                list.add(bean);
            }
        }
        list.add(tab(NzEmojiType.Emoji_Interaction, R.drawable.icon_emoji_interaction));
        return list;
    }

    private static EmojiType tab(NzEmojiType type, int icon) {
        EmojiType emojiType = new EmojiType();
        emojiType.setType(type.getValue());
        emojiType.setIconSrcId(icon);
        return emojiType;
    }

    public List<BaseEmoji> getEmojiListByType(int type, String emojiPackageId) {
        List<BaseEmoji> list = new ArrayList<>();
        if (type == NzEmojiType.Emoji_Nz.getValue()) {
            list.addAll(EmojiManager.getInstance().getProvider().getEmojis());
        } else if (type == NzEmojiType.Emoji_Recent.getValue()) {
            List<ShopEmoji> recent = JSONUtil.toBean(CacheAppData.getInstance().read(shopRecentKey(), "[]"),
                    new TypeToken<List<ShopEmoji>>() {
                    }.getType());
            if (recent != null) {
                list.addAll(recent);
            }
        } else if (type == NzEmojiType.Emoji_Package.getValue()) {
            for (ShopEmojiDB db : LocalRepository.getInstance().getEmojiDetailListByPackageId(emojiPackageId)) {
                list.add(ObjUtil.convert(db));
            }
        } else if (type == NzEmojiType.Emoji_Interaction.getValue()) {
            for (int i = 0; i < GAMES.length; i++) {
                String icon = EmojiManager.getInstance().getBigNzEmojiPathById(i + 1);
                list.add(new CommonEmoji(type, GAMES[i], icon, icon));
            }
        }
        return list;
    }

    /** The recently used unicode emoji (the only tab with its own recent row). */
    public List<BaseEmoji> getRecentEmojiListByType(int type) {
        List<BaseEmoji> list = new ArrayList<>();
        if (type == NzEmojiType.Emoji_Nz.getValue()) {
            List<NzEmoji> recent = JSONUtil.toBean(CacheAppData.getInstance().read(getEmojiCacheKey(type), "[]"),
                    new TypeToken<List<NzEmoji>>() {
                    }.getType());
            if (recent != null) {
                list.addAll(recent);
            }
        }
        return list;
    }

    public static String getEmojiCacheKey(int type) {
        return "emoji_recent_" + type + "_" + WeTalkCacheUtil.readPersonID();
    }

    private static String shopRecentKey() {
        return KEY_SHOP_RECENT + "_" + WeTalkCacheUtil.readPersonID();
    }

    /** Stores the recently used stickers (newest first). */
    public void SaveShopEmojiRecentList(List<BaseEmoji> list) {
        List<ShopEmoji> recent = new ArrayList<>();
        for (BaseEmoji emoji : list) {
            if (emoji instanceof ShopEmoji) {
                recent.add((ShopEmoji) emoji);
            }
        }
        CacheAppData.getInstance().keep(shopRecentKey(), JSONUtil.toJson(recent));
    }

    /** A game emoji message (dice and the like), which cannot be recalled for both sides. */
    public static boolean IsHudongEmoji(MyMessage message) {
        if (message.getType() != ChatType.EMOJI_CHAT.getValue() || !JSONUtil.isJson(message.getMessage())) {
            return false;
        }
        CommonEmoji emoji = JSONUtil.toBean(message.getMessage(), CommonEmoji.class);
        return emoji != null && emoji.getType() == NzEmojiType.Emoji_Interaction.getValue();
    }

    // ---------------------------------------------------------------- panel state

    public static void keepLastSelected(int position) {
        CacheAppData.getInstance().keepInt(KEY_LAST_SELECTED, position);
    }

    public static int getLastSelected() {
        return CacheAppData.getInstance().readInt(KEY_LAST_SELECTED, 0);
    }

    public static boolean checkIsNewByEmojiType(int type) {
        return CacheAppData.getInstance().readBoolean(KEY_NEW + type + "_" + WeTalkCacheUtil.readPersonID(), false);
    }

    public static void clearIsNewByEmojiType(int type) {
        CacheAppData.getInstance().keepBoolean(KEY_NEW + type + "_" + WeTalkCacheUtil.readPersonID(), false);
    }

    private static void markNew(int type) {
        CacheAppData.getInstance().keepBoolean(KEY_NEW + type + "_" + WeTalkCacheUtil.readPersonID(), true);
    }

    public static boolean checkHasNewAllEmoji() {
        for (NzEmojiType type : NzEmojiType.values()) {
            if (checkIsNewByEmojiType(type.getValue())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- packages

    public EmojiPackageBean getEmojiPackageBean(String emojiPackageId) {
        for (EmojiPackageBean bean : emojiPackageList) {
            if (bean.getId().equals(emojiPackageId)) {
                return bean;
            }
        }
        EmojiPackageBeanDB db = LocalRepository.getInstance().getEmojiPackageByPackageId(emojiPackageId);
        return db == null ? null : asTab(ObjUtil.convert(db));
    }

    /** Stored and unpacked. */
    public boolean isInstalled(String emojiPackageId) {
        if (emojiPackageId == null || LocalRepository.getInstance().getEmojiPackageByPackageId(emojiPackageId) == null) {
            return false;
        }
        String[] files = new File(EmojiManager.getInstance().getShopEmojiPackageFolder(emojiPackageId)).list();
        return files != null && files.length > 0;
    }

    public boolean isInstallIng(String emojiPackageId) {
        return installing.contains(emojiPackageId);
    }

    /** Adds the package to the user's packages on the server and stores it. */
    public void addEmojiPackageNet(String emojiPackageId) {
        installing.add(emojiPackageId);
        EmojiApiFactory.getInstance().addOneEmojiPackage(emojiPackageId)
                .flatMap(result -> EmojiApiFactory.getInstance().getEmojiPackageDetail(emojiPackageId))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<EmojiPackageBean>() {
                    @Override
                    protected void onSuccess(EmojiPackageBean bean) {
                        savePackage(bean);
                    }

                    @Override
                    protected void onFail(String message) {
                        installing.remove(emojiPackageId);
                        super.onFail(message);
                    }
                });
    }

    private void savePackage(EmojiPackageBean bean) {
        asTab(bean);
        ThreadUtil.request(() -> {
            LocalRepository.getInstance().saveEmojiPackageBeanList(Collections.singletonList(bean));
            announce(bean.getId()); // the zip may have been unpacked before the row was stored
        });
        EmojiPackageBean old = getEmojiPackageBean(bean.getId());
        if (old != null) {
            emojiPackageList.remove(old);
        }
        emojiPackageList.add(0, bean);
    }

    /** Forgets a package (after the server removed it): rows, files and tab. */
    public void removeEmojiPackage(String emojiPackageId) {
        if (emojiPackageId == null) {
            return;
        }
        EmojiPackageBean bean = getEmojiPackageBean(emojiPackageId);
        if (bean != null) {
            emojiPackageList.remove(bean);
        }
        ThreadUtil.request(() -> {
            LocalRepository.getInstance().deleteEmojiPackage(emojiPackageId);
            FileUtil.deleteFile(EmojiManager.getInstance().getShopEmojiPackageFolder(emojiPackageId));
        });
        EmojiEvent event = new EmojiEvent(emojiPackageId);
        event.delete = true;
        RxBus.getInstance().post(event);
    }

    /** Brings the user's packages from the server, fetches the missing ones and updates the shop mark. */
    public void syncMineEmojiPackage() {
        EmojiApiFactory.getInstance().getMineEmojiPackage("0")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<EmojiPackageBean>>() {
                    @Override
                    protected void onSuccess(List<EmojiPackageBean> list) {
                        for (EmojiPackageBean bean : list) {
                            savePackage(bean);
                            if (!isInstalled(bean.getId()) && !isInstallIng(bean.getId())) {
                                File zip = new File(FilePathUtil.getTempFolder(), bean.getId() + ".zip");
                                startDownLoad(new Task(bean.getPicZip(), zip.getName(), zip.getName(), zip.getParent(), bean.getId()), null);
                            }
                        }
                    }
                });
        EmojiApiFactory.getInstance().getMineEmojiPackageRed(CacheAppData.getInstance()
                        .readLong("emojiMaxCreateTime" + WeTalkCacheUtil.readPersonID(), 0))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                    @Override
                    protected void onSuccess(Map<String, Object> result) {
                        if (Boolean.TRUE.equals(result.get("hasNew"))) {
                            markNew(NzEmojiType.Emoji_Setting.getValue());
                        }
                    }
                });
    }

    /**
     * Downloads a package zip (task extraInfo = package id), reporting progress on the main thread,
     * then unpacks it into the package folder and announces the package (EmojiEvent addEmoji).
     */
    public static void startDownLoad(Task task, SimpleCallback2<Long, Long> progress) {
        String emojiPackageId = task.getExtraInfo();
        sInstance.installing.add(emojiPackageId);
        Task fullTask = task.getUrl().startsWith("http") ? task
                : new Task(GetFileUrlUtil.getFileUrl(task.getUrl()), task.getTaskName(), task.getSaveName(), task.getSavePath(), emojiPackageId);
        TaskManager manager = RxDownloadManagerKt.manager(fullTask, RxDownloadKt.getRANGE_CHECK_HEADER(), 3, 5 * 1024 * 1024L,
                DefaultDispatcher.INSTANCE, SimpleValidator.INSTANCE, SimpleStorage.INSTANCE, RequestImpl.INSTANCE,
                WatcherImpl.INSTANCE, EmptyNotification.INSTANCE, new RoomRecorder(), BasicTaskLimitation.Companion.of(1));
        RxDownloadManagerKt.subscribe(manager, status -> {
            if (status instanceof Completed) {
                Task done = manager.getTask(); // the pool's task for this url: an earlier download's file
                ThreadUtil.request(() -> sInstance.unpack(new File(done.getSavePath(), done.getSaveName()), emojiPackageId));
            } else if (status instanceof Failed) {
                sInstance.installing.remove(emojiPackageId);
                if (progress != null) {
                    UIHandler.run(() -> progress.onError(-1, ((Failed) status).getThrowable().getMessage()));
                }
            } else if (progress != null && status.getProgress() != null) {
                long done = status.getProgress().getDownloadSize();
                long total = status.getProgress().getTotalSize();
                UIHandler.run(() -> progress.onSuccess(done, total));
            }
            return null;
        });
        RxDownloadManagerKt.start(manager);
    }

    private void unpack(File zip, String emojiPackageId) {
        File folder = new File(EmojiManager.getInstance().getShopEmojiPackageFolder(emojiPackageId));
        byte[] buffer = new byte[8192];
        if (zip.exists()) try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.deleteFile(folder.getPath()); // a partial package does not count as installed
        }
        zip.delete();
        installing.remove(emojiPackageId);
        announce(emojiPackageId);
    }

    private void announce(String emojiPackageId) {
        if (!installing.contains(emojiPackageId) && isInstalled(emojiPackageId)) {
            markNew(NzEmojiType.Emoji_Package.getValue());
            EmojiEvent event = new EmojiEvent(emojiPackageId);
            event.addEmoji = true;
            UIHandler.run(() -> RxBus.getInstance().post(event));
        }
    }
}
