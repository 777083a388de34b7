// Stand-in for ActiveAndroid's Update (not served by any registry here): UPDATE ... SET ... WHERE ... on a model's
// table, every value bound as a parameter.
package com.activeandroid.query;

import com.activeandroid.Database;
import com.activeandroid.Model;

public class Update {
    private final Class<? extends Model> type;
    private String set;
    private Object[] setArgs = new Object[0];
    private String where;
    private Object[] whereArgs = new Object[0];

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Update set(String clause, Object... args) {
        this.set = clause;
        this.setArgs = args;
        return this;
    }

    public Update where(String clause, Object... args) {
        this.where = clause;
        this.whereArgs = args;
        return this;
    }

    public void execute() {
        Object[] args = new Object[setArgs.length + whereArgs.length];
        System.arraycopy(setArgs, 0, args, 0, setArgs.length);
        System.arraycopy(whereArgs, 0, args, setArgs.length, whereArgs.length);
        Database.get(type).execSQL("UPDATE " + Database.table(type) + " SET " + set + (where == null ? "" : " WHERE " + where), strings(args));
    }

    static String[] strings(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : args[i].toString();
        }
        return strings;
    }
}
