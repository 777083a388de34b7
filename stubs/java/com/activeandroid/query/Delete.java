// Stand-in for ActiveAndroid's Delete (not served by any registry here): starts a DELETE of a model's rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
