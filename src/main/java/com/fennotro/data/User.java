/*
 * Serializable profile of one user held entirely as strings: identity, address, contact details,
 * identity-document numbers and file references, plan, parent, balance, minimum balances, KYC
 * states and business details. The no-argument constructor sets every one of the 39 fields to "",
 * so a fresh object never returns null, and only a setter given null can make a getter return
 * null. The rest is plain getters and setters with no validation or conversion.
 */
package com.fennotro.data;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * pincode and pin_code are two separate fields with their own accessors; writing one leaves
     * the other unchanged.
     */
    private String id, type, fname, lname, address, dob, doj, pincode, city, dist, state, country, email, mobile, adhar_no, pan_no,
            adhar_file, pan_file, photo_file, password, pin_code, plan, parent, balance, ac_status, min_blns_r, min_blns_f,
            callback_url, taluka, business_name, gst_number, kyc_status, adhar_file_back, ekyc_status, aadhaar_name, middle_name, icici_qr, kyc_alert, fk_ekyc;

    /**
     * Empty strings rather than nulls let callers use methods such as equals or isEmpty on any
     * field of a new User without null checks.
     */
    public User() {
        id = "";
        type = "";
        fname = "";
        lname = "";
        address = "";
        dob = "";
        doj = "";
        pincode = "";
        city = "";
        dist = "";
        state = "";
        country = "";
        email = "";
        mobile = "";
        adhar_no = "";
        pan_no = "";
        adhar_file = "";
        pan_file = "";
        photo_file = "";
        password = "";
        pin_code = "";
        plan = "";
        parent = "";
        balance = "";
        ac_status = "";
        min_blns_r = "";
        min_blns_f = "";
        callback_url = "";
        taluka = "";
        business_name = "";
        gst_number = "";
        kyc_status = "";
        adhar_file_back = "";
        ekyc_status = "";
        aadhaar_name = "";
        middle_name = "";
        icici_qr = "";
        kyc_alert = "";
        fk_ekyc = "";
    }

    public String getAadhaar_name() {
        return aadhaar_name;
    }

    public String getAc_status() {
        return ac_status;
    }

    public String getAddress() {
        return address;
    }

    /**
     * File fields hold whatever reference string the caller sets; nothing here opens, checks or
     * loads a file.
     */
    public String getAdhar_file() {
        return adhar_file;
    }

    public String getAdhar_file_back() {
        return adhar_file_back;
    }

    public String getAdhar_no() {
        return adhar_no;
    }

    /**
     * Balance is text; a new User holds "", which new BigDecimal and Double.parseDouble reject
     * with NumberFormatException, so callers that parse it must handle that case.
     */
    public String getBalance() {
        return balance;
    }

    public String getBusiness_name() {
        return business_name;
    }

    /**
     * Stored as a plain string; nothing here parses or validates it as a URL.
     */
    public String getCallback_url() {
        return callback_url;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDist() {
        return dist;
    }

    public String getDob() {
        return dob;
    }

    public String getDoj() {
        return doj;
    }

    public String getEkyc_status() {
        return ekyc_status;
    }

    public String getEmail() {
        return email;
    }

    public String getFk_ekyc() {
        return fk_ekyc;
    }

    public String getFname() {
        return fname;
    }

    public String getGst_number() {
        return gst_number;
    }

    public String getIcici_qr() {
        return icici_qr;
    }

    public String getId() {
        return id;
    }

    public String getKyc_alert() {
        return kyc_alert;
    }

    /**
     * kyc_status, ekyc_status, fk_ekyc and kyc_alert are four independent strings; setting one
     * never updates another.
     */
    public String getKyc_status() {
        return kyc_status;
    }

    public String getLname() {
        return lname;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    /**
     * min_blns_f and min_blns_r are distinct fields, both text and both "" until set; this class
     * does not relate them to balance.
     */
    public String getMin_blns_f() {
        return min_blns_f;
    }

    public String getMin_blns_r() {
        return min_blns_r;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPan_file() {
        return pan_file;
    }

    public String getPan_no() {
        return pan_no;
    }

    public String getParent() {
        return parent;
    }

    /**
     * Returns the stored string exactly as set; the class applies no transformation to it.
     */
    public String getPassword() {
        return password;
    }

    public String getPhoto_file() {
        return photo_file;
    }

    /**
     * Reads pin_code, not pincode; the two getters differ only by the underscore, so picking the
     * wrong one compiles and quietly returns the other field.
     */
    public String getPin_code() {
        return pin_code;
    }

    /**
     * Reads pincode; getPin_code reads the separate field.
     */
    public String getPincode() {
        return pincode;
    }

    public String getPlan() {
        return plan;
    }

    public String getState() {
        return state;
    }

    public String getTaluka() {
        return taluka;
    }

    /**
     * type is free text; this class defines no set of allowed values.
     */
    public String getType() {
        return type;
    }

    public void setAadhaar_name(String aadhaar_name) {
        this.aadhaar_name = aadhaar_name;
    }

    public void setAc_status(String ac_status) {
        this.ac_status = ac_status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdhar_file(String adhar_file) {
        this.adhar_file = adhar_file;
    }

    public void setAdhar_file_back(String adhar_file_back) {
        this.adhar_file_back = adhar_file_back;
    }

    public void setAdhar_no(String adhar_no) {
        this.adhar_no = adhar_no;
    }

    /**
     * Accepts any string, including null or non-numeric text; nothing ties it to min_blns_r or
     * min_blns_f.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public void setEkyc_status(String ekyc_status) {
        this.ekyc_status = ekyc_status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFk_ekyc(String fk_ekyc) {
        this.fk_ekyc = fk_ekyc;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGst_number(String gst_number) {
        this.gst_number = gst_number;
    }

    public void setIcici_qr(String icici_qr) {
        this.icici_qr = icici_qr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKyc_alert(String kyc_alert) {
        this.kyc_alert = kyc_alert;
    }

    public void setKyc_status(String kyc_status) {
        this.kyc_status = kyc_status;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setMin_blns_f(String min_blns_f) {
        this.min_blns_f = min_blns_f;
    }

    public void setMin_blns_r(String min_blns_r) {
        this.min_blns_r = min_blns_r;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPan_file(String pan_file) {
        this.pan_file = pan_file;
    }

    public void setPan_no(String pan_no) {
        this.pan_no = pan_no;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto_file(String photo_file) {
        this.photo_file = photo_file;
    }

    /**
     * Writes pin_code only; setPincode writes the other field, so keeping the two in step is up to
     * the caller.
     */
    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }

    public void setType(String type) {
        this.type = type;
    }

}
