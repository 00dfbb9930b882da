package rendatro.cn.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /** The list cut into consecutive groups of size (the last one may be shorter). */
    public static <T> List<List<T>> fixedGrouping2(List<T> source, int size) {
        List<List<T>> groups = new ArrayList<>();
        for (int i = 0; i < source.size(); i += size) {
            groups.add(new ArrayList<>(source.subList(i, Math.min(i + size, source.size()))));
        }
        return groups;
    }
}
