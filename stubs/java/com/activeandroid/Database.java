// Stand-in for ActiveAndroid's storage (not served by any registry here): the app's SQLite database, opened by
// com.activeandroid.app.Application, with a table per Model made from its @Table and @Column annotations.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Database {
    static final String ID = "Id";
    private static SQLiteOpenHelper helper;

    private Database() {
    }

    public static synchronized void open(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "adgtokenapp.db", null, 1) {
            // Empty here, so tables come on the first get; ActiveAndroid makes all model tables
            // when the database is created.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database with the table of this model made, if it was not there yet. */
    public static synchronized SQLiteDatabase get(Class<? extends Model> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                .append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            // Only int becomes INTEGER, all else TEXT; ActiveAndroid maps more types, such as long
            // and boolean.
            sql.append(", ").append(field.getAnnotation(Column.class).name())
                    .append(field.getType() == int.class ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    public static String table(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** One model of this type per row of the cursor, its fields and id read from the row's columns. */
    public static <T extends Model> List<T> read(Class<T> type, Cursor cursor) {
        List<T> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                model.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                    field.set(model, field.getType() == int.class ? (Object) cursor.getInt(index) : cursor.getString(index));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
