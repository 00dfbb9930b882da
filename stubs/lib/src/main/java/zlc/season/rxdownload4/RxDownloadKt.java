// Stand-in for RxDownload4's zlc.season.rxdownload4.RxDownloadKt (top-level constants of the Kotlin library).
package zlc.season.rxdownload4;

import java.util.Collections;
import java.util.Map;

public final class RxDownloadKt {
    private static final Map<String, String> RANGE_CHECK_HEADER = Collections.singletonMap("Range", "bytes=0-");

    public static Map<String, String> getRANGE_CHECK_HEADER() {
        return RANGE_CHECK_HEADER;
    }
}
