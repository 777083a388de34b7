// Stand-in for ActiveAndroid's Model (not served by any registry here): save() inserts the model's row, or updates
// it once it has one, in the table that Database makes from the @Table and @Column annotations.
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    Long id;

    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Database.columns(getClass())) {
                Object value = field.get(this);
                // Every value is stored as text here; ActiveAndroid stores each field by its type.
                values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = Database.get(getClass()).insert(Database.table(getClass()), null, values);
        } else {
            Database.get(getClass()).update(Database.table(getClass()), values, Database.ID + " = ?", new String[]{String.valueOf(id)});
        }
    }
}
