/*
 * A Serializable record that holds one String field per value, read through the d_, v_, r_,
 * sos_status and en_ accessor groups. The five-argument constructor copies its arguments into
 * several groups at once, while the six-argument one fills only the r_ group and sos_status.
 * Fields left unset stay null. Being Serializable lets MyRidesAdapter send a whole list as a
 * single Intent extra.
 */
package com.galmevan.vehicledriver;

import java.io.Serializable;

public class Vehicle implements Serializable {

    /**
     * Package-private, so classes in this package can read and write them without the accessors.
     * No constructor sets en_id, en_date, d_img or v_img; only their setters or direct access do.
     */
    String d_id, d_name, d_img, d_phone, d_mail, d_status, v_id, v_name, v_img, v_num, v_status, r_id, r_date, r_src, r_dest, r_status, sos_status, en_id, en_sub, en_msg, en_status, en_date;

    /**
     * Leaves every field null for callers to fill through the setters.
     */
    public Vehicle() {

    }

    /**
     * The same five values go into several groups by position. For example, new Vehicle("7",
     * "Mon", "A", "B", "1") gives getR_id() "7", getV_name() "Mon", getR_src(), getV_num() and
     * getEn_sub() "A", and getEn_msg() "B". Every status getter returns "1" except
     * getSos_status(), which stays null.
     */
    public Vehicle(String d_id, String d_name, String d_phone, String d_mail, String d_status) {
        this.d_id = d_id;
        this.d_name = d_name;
        this.d_phone = d_phone;
        this.d_mail = d_mail;
        this.d_status = d_status;

        this.v_id = d_id;
        this.v_name = d_name;
        this.v_num = d_phone;
        this.v_status = d_status;

        this.r_id = d_id;
        this.r_date = d_name;
        this.r_src = d_phone;
        this.r_dest = d_mail;
        this.r_status = d_status;

        this.en_sub = d_phone;
        this.en_msg = d_mail;
        this.en_status = d_status;
    }

    /**
     * Fills only the r_ group and sos_status. Every d_, v_ and en_ field stays null, so getD_id()
     * returns null even though the first parameter is named d_id.
     */
    public Vehicle(String d_id, String d_name, String d_phone, String d_mail, String d_status, String sos_status) {


        this.r_id = d_id;
        this.r_date = d_name;
        this.r_src = d_phone;
        this.r_dest = d_mail;
        this.r_status = d_status;
        this.sos_status = sos_status;
    }

    /**
     * The accessors do no checks or conversion. Any getter returns null for a field that no
     * constructor, setter or direct write has filled.
     */
    public String getD_id() {
        return d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getD_img() {
        return d_img;
    }

    public void setD_img(String d_img) {
        this.d_img = d_img;
    }

    public String getD_phone() {
        return d_phone;
    }

    public void setD_phone(String d_phone) {
        this.d_phone = d_phone;
    }

    public String getD_mail() {
        return d_mail;
    }

    public void setD_mail(String d_mail) {
        this.d_mail = d_mail;
    }

    public String getD_status() {
        return d_status;
    }

    public void setD_status(String d_status) {
        this.d_status = d_status;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_img() {
        return v_img;
    }

    public void setV_img(String v_img) {
        this.v_img = v_img;
    }

    public String getV_num() {
        return v_num;
    }

    public void setV_num(String v_num) {
        this.v_num = v_num;
    }

    public String getV_status() {
        return v_status;
    }

    public void setV_status(String v_status) {
        this.v_status = v_status;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getR_date() {
        return r_date;
    }

    public void setR_date(String r_date) {
        this.r_date = r_date;
    }

    public String getR_src() {
        return r_src;
    }

    public void setR_src(String r_src) {
        this.r_src = r_src;
    }

    public String getR_dest() {
        return r_dest;
    }

    public void setR_dest(String r_dest) {
        this.r_dest = r_dest;
    }

    public String getR_status() {
        return r_status;
    }

    public void setR_status(String r_status) {
        this.r_status = r_status;
    }

    public String getSos_status() {
        return sos_status;
    }

    public void setSos_status(String sos_status) {
        this.sos_status = sos_status;
    }

    public String getEn_sub() {
        return en_sub;
    }

    public void setEn_sub(String en_sub) {
        this.en_sub = en_sub;
    }

    public String getEn_msg() {
        return en_msg;
    }

    public void setEn_msg(String en_msg) {
        this.en_msg = en_msg;
    }

    public String getEn_id() {
        return en_id;
    }

    public void setEn_id(String en_id) {
        this.en_id = en_id;
    }

    public String getEn_status() {
        return en_status;
    }

    public void setEn_status(String en_status) {
        this.en_status = en_status;
    }

    public String getEn_date() {
        return en_date;
    }

    public void setEn_date(String en_date) {
        this.en_date = en_date;
    }
}
