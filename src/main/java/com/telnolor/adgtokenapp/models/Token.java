/*
 * ActiveAndroid record for the tokens table. DBUtils picks random rows with used equal to 0 and
 * updates active and used by token_id_reference.
 */
package com.telnolor.adgtokenapp.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tokens")
public class Token extends Model {
    @Column(name = "token_id_reference") public int token_id_reference;
    @Column(name = "token") public String token;
    @Column(name = "active") public int active;
    @Column(name = "used") public int used;
    @Column(name = "user_id") public int user_id;
}
