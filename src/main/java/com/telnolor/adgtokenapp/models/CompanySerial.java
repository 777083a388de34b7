/*
 * ActiveAndroid record for the CompanySerials table. DBUtils saves it whole but updates only
 * email, user_serial and user_serial_validated, and matches rows by company_serial.
 */
package com.telnolor.adgtokenapp.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CompanySerials")
public class CompanySerial extends Model {
    @Column(name = "host") public String host;
    @Column(name = "email") public String email;
    @Column(name = "api_key") public String api_key;
    @Column(name = "client_name") public String client_name;
    @Column(name = "company_serial") public String company_serial;
    @Column(name = "user_serial") public String user_serial;
    @Column(name = "user_serial_validated") public int user_serial_validated;
}
