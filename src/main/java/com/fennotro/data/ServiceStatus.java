/*
 * Serializable record of one service's availability, with static lookups that scan a list for the
 * first entry matching by name or by id and return its status or access code. The shorter
 * constructors fill the missing fields with defaults: empty strings, is_default true and charges
 * "0.00". Fields are package-private, which lets the static methods read them directly.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceStatus implements Serializable {
    String service_name, service_id, image, type;
    Boolean status, is_default;
    String access_code, charges;

    /**
     * service_id is "" here, so the Integer lookup never matches such an entry and getAccessCode
     * matches it only when asked for "".
     */
    public ServiceStatus(String service_name, Boolean status) {
        this.service_name = service_name;
        this.status = status;
        this.service_id = "";
        this.image = "";
        this.type = "";
        this.is_default = true;
        this.access_code = "";
        // Charges are held as decimal text, so "0.00" is a string default, not a number.
        this.charges = "0.00";
    }

    public ServiceStatus(String service_name, Boolean status, String service_id, String image, String type) {
        this.service_name = service_name;
        this.status = status;
        this.service_id = service_id;
        this.image = image;
        this.type = type;
        this.is_default = true;
        this.access_code = "";
        this.charges = "0.00";
    }

    public ServiceStatus(String service_name, Boolean status, String service_id, String image, String type, Boolean is_default, String access_code, String charges) {
        this.service_name = service_name;
        this.status = status;
        this.service_id = service_id;
        this.image = image;
        this.type = type;
        this.is_default = is_default;
        this.access_code = access_code;
        this.charges = charges;
    }

    /**
     * Returns the status of the first entry whose service_name equals serviceName, or false when
     * none does; a matched entry with null status yields null, and an entry with null service_name
     * throws when reached.
     */
    public static Boolean getServiceStatus(String serviceName, ArrayList<ServiceStatus> services) {
        Boolean isActive = false;
        for (ServiceStatus service : services) {
            if (service.service_name.equals(serviceName)) {
                isActive = service.status;
                break;
            }
        }

        return isActive;
    }

    /**
     * Compares serviceName.toString() with service_id, so 7 matches the id "7" but not "07"; a
     * null argument throws as soon as the list has an entry.
     */
    public static Boolean getServiceStatus(Integer serviceName, ArrayList<ServiceStatus> services) {
        Boolean isActive = false;
        for (ServiceStatus service : services) {
            if (service.service_id.equals(serviceName.toString())) {
                isActive = service.status;
                break;
            }
        }
        return isActive;
    }

    /**
     * Despite the parameter name, this matches against service_id, not service_name; it returns
     * the first match's access_code, or "" when no entry has that id.
     */
    public static String getAccessCode(String serviceName, ArrayList<ServiceStatus> services) {

        String accessCode = "";

        for (ServiceStatus service : services) {
            if (service.service_id.equals(serviceName)) {
                accessCode = service.access_code;
                break;
            }
        }

        return accessCode;
    }

    public String getAccess_code() {
        return access_code;
    }

    public String getCharges() {
        return charges;
    }

    public String getImage() {
        return image;
    }

    public Boolean getIs_default() {
        return is_default;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_default(Boolean is_default) {
        this.is_default = is_default;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

}
