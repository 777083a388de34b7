// Stand-in for ActiveAndroid's From (not served by any registry here): the table, WHERE clause (its values bound as
// parameters) and ORDER BY of a Select or a Delete, run on the app's SQLite database.
package com.activeandroid.query;

import com.activeandroid.Database;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = Update.strings(args);
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The selected rows as models; a Delete removes its rows and returns none. */
    public <T extends Model> List<T> execute() {
        if (delete) {
            Database.get(type).delete(Database.table(type), where, args);
            // An empty list here; ActiveAndroid's From returns null after a Delete.
            return new ArrayList<>();
        }
        return select(null);
    }

    /** The first selected row, or null when there is none. */
    public <T extends Model> T executeSingle() {
        List<T> models = select("1");
        return models.isEmpty() ? null : models.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> select(String limit) {
        return Database.read((Class<T>) type, Database.get(type).query(Database.table(type), null, where, args, null, null, orderBy, limit));
    }
}
