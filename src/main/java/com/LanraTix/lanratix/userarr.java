/*
 * Serializable holder for a user record: id, name, contact, password, device id, country, status
 * and reports.
 */
package com.LanraTix.lanratix;

import java.io.Serializable;

public class userarr implements Serializable {
    public int id;
    public String name;
    public String contact;
    public String password;
    public String androidid;
    public String country;
    public int status;
    public String reports;

    public userarr() {
    }

    /**
     * The constructor takes reports before status, the reverse of the field order, so callers must
     * pass the arguments in that order.
     */
    public userarr(int id, String name, String contact, String password,
                   String androidid, String country, String reports, int status) {
        this.id = id;
        this.name = name;
        this.contact = contact;
        this.password = password;
        this.androidid = androidid;
        this.country = country;
        this.status = status;
        this.reports = reports;
    }
}
