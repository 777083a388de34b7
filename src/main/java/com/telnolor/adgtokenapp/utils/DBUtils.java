/*
 * Static helpers that wrap ActiveAndroid queries over the four model tables. Whole-object writes
 * go through Model.save, while updates and deletes are built as SQL with ? placeholders keyed on a
 * reference column. The single-row reads take the first row from executeSingle, or null when the
 * table is empty, so code that treats a table as holding one row depends on only one row ever
 * being written.
 */
package com.telnolor.adgtokenapp.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.telnolor.adgtokenapp.models.CompanySerial;
import com.telnolor.adgtokenapp.models.Pin;
import com.telnolor.adgtokenapp.models.Token;
import com.telnolor.adgtokenapp.models.User;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    public static void writeHost(CompanySerial host){
        host.save();
    }

    public static List<CompanySerial> readAllHosts(){
        return new Select()
                .from(CompanySerial.class)
                .execute();
    }
    public static CompanySerial readHost(){
        return new Select()
                .from(CompanySerial.class)
                .executeSingle();
    }
    /**
     * Only email, user_serial and user_serial_validated are written; other columns keep their
     * stored values.
     */
    public static void updateHost(CompanySerial host){
        // Rows are matched by company_serial, so every stored row sharing that value is changed,
        // and nothing is changed when none matches.
        new Update(CompanySerial.class)
                .set("email = ?, user_serial = ?, user_serial_validated = ?"
                , host.email, host.user_serial, host.user_serial_validated)
                .where("company_serial = ?", host.company_serial)
                .execute();
    }

    public static User readUser(){
        return new Select()
                .from(User.class)
                .executeSingle();
    }

    public static void writeUser(User user){
        user.save();
    }

    public static void deleteUsers(){
        new Delete()
                .from(User.class)
                .execute();
    }
    /**
     * Deletes by id_reference rather than by the Model id, so a User object that was never saved
     * still removes stored rows with the same reference.
     */
    public static void deleteUser(User user){
        new Delete()
                .from(User.class)
                .where("id_reference = ?", user.id_reference)
                .execute();
    }

    public static void writeToken(Token token){
        token.save();
    }
    /**
     * Each token is saved on its own with no surrounding transaction, so an exception midway
     * leaves the earlier tokens stored.
     */
    public static void writeTokens(ArrayList<Token> tokens){
        for (Token token: tokens){
            token.save();
        }
    }
    public static List<Token> readAllTokens(){
        return new Select()
                .from(Token.class)
                .execute();
    }
    /**
     * Only rows with used = 0 are candidates. Ordering by SQLite RANDOM() and taking the first row
     * picks one at random, and when none is left the result is null.
     */
    public static Token getRandomToken(){
        return new Select()
                .from(Token.class)
                .where("used = ?", 0)
                .orderBy("RANDOM()")
                .executeSingle();
    }
    public static Token readToken(){
        return new Select()
                .from(Token.class)
                .executeSingle();
    }

    public static void deleteTokens(){
        new Delete()
                .from(Token.class)
                .execute();
    }

    /**
     * Writes only active and used, matched on token_id_reference; a token not yet stored changes
     * nothing.
     */
    public static void updateToken(Token token){
        new Update(Token.class)
                .set("active = ?, used = ?", token.active, token.used)
                .where("token_id_reference = ?", token.token_id_reference)
                .execute();
    }

    public static void writePin(Pin pin){
        pin.save();
    }

    public static Pin readPin(){
        return new Select()
                .from(Pin.class)
                .executeSingle();
    }
}
