/*
 * ActiveAndroid record for the Users table, with the same fields LoginManager copies into and out
 * of shared preferences. DBUtils.deleteUser matches rows on id_reference rather than on the Model
 * id, and every timestamp field is kept as a plain string.
 */
package com.telnolor.adgtokenapp.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Users")
public class User  extends Model{
    @Column(name = "id_reference") public int id_reference;
    @Column(name = "name") public String name;
    @Column(name = "email") public String email;
    @Column(name = "password") public String password;
    @Column(name = "email_verified_at") public String email_verified_at;
    @Column(name = "created_at") public String created_at;
    @Column(name = "updated_at") public String updated_at;
    @Column(name = "access_token") public String access_token;
    @Column(name = "token_type") public String token_type;
    @Column(name = "expires_at") public String expires_at;
    @Column(name = "supervisor_code") public String supervisor_code;
    @Column(name = "supervisor_name") public String supervisor_name;
    @Column(name = "system_user_id") public int system_user_id;
    /**
     * Stored as an int; LoginManager.getUser gives 0 when no session value exists.
     */
    @Column(name = "superuser") public int superuser;
}
