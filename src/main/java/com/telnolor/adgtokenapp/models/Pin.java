/*
 * ActiveAndroid record for the pin table, holding a pin string and an int active column.
 */
package com.telnolor.adgtokenapp.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "pin")
public class Pin  extends Model{
    @Column(name = "pin") public String pin;
    @Column(name = "active") public int active;
}
