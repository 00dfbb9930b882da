package rendatro.cn.model.updatedb;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema upgrade that keeps rows: the listed tables are renamed, all tables are recreated, and the
 * rows are copied back column by column (a new NOT NULL column gets 0, other new columns NULL).
 */
public class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tables.contains(table) || columns(db, table).isEmpty()) {
                continue;
            }
            tables.add(table);
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            Map<String, Boolean> oldColumns = columns(db, table + "_TEMP");
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Map.Entry<String, Boolean> column : columns(db, table).entrySet()) {
                String name = "\"" + column.getKey() + "\"";
                into.append(into.length() == 0 ? "" : ",").append(name);
                select.append(select.length() == 0 ? "" : ",")
                        .append(oldColumns.containsKey(column.getKey()) ? name : column.getValue() ? "0" : "NULL");
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /** Column names of a table (empty if it does not exist), each with its NOT NULL flag. */
    private static Map<String, Boolean> columns(Database db, String table) {
        Map<String, Boolean> columns = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getInt(cursor.getColumnIndex("notnull")) != 0);
            }
        }
        return columns;
    }
}
