// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.EmptyNotification: downloads show no system notification.
package zlc.season.rxdownload4.manager;

public final class EmptyNotification {
    public static final EmptyNotification INSTANCE = new EmptyNotification();

    private EmptyNotification() {
    }
}
