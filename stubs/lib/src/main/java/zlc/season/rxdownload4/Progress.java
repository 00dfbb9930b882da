// Stand-in for RxDownload4's zlc.season.rxdownload4.Progress: bytes downloaded of the total (0 while unknown).
package zlc.season.rxdownload4;

public class Progress {
    private final long downloadSize;
    private final long totalSize;

    public Progress(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public double percent() {
        return totalSize <= 0 ? 0 : downloadSize * 100.0 / totalSize;
    }
}
