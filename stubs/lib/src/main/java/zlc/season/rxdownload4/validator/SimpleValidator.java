// Stand-in for RxDownload4's zlc.season.rxdownload4.validator.SimpleValidator: a saved file counts as complete when its size matches.
package zlc.season.rxdownload4.validator;

import java.io.File;

public final class SimpleValidator {
    public static final SimpleValidator INSTANCE = new SimpleValidator();

    private SimpleValidator() {
    }

    public boolean validate(File file, long totalSize) {
        return file.exists() && totalSize > 0 && file.length() == totalSize;
    }
}
