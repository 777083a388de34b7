// Stand-in for ActiveAndroid's Select (not served by any registry here): starts a SELECT of a model's rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
