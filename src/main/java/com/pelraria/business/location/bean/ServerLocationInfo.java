/*
 * Holds the server's location answer. JsonUtils builds it from the response, status 1 marks a
 * usable answer, and the whole object is saved to preferences with Gson and read back to test
 * freshness. startTime is filled in locally when the answer is stored, and the answer stays fresh
 * while the milliseconds elapsed since then do not exceed cache.
 */
package com.pelraria.business.location.bean;

import java.io.Serializable;

public class ServerLocationInfo implements Serializable {

    private int status;
    private Position position;
    private int cache;
    private long startTime;

    public int getCache() {
        return cache;
    }

    public Position getPosition() {
        return position;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * LocationHelper shortens province and city when it applies these fields, and it stores
     * country as the district.
     */
    public static class Position implements Serializable{

        private int pro_id;
        private String country;
        private String province;
        private String city;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public int getPro_id() {
            return pro_id;
        }

        public String getProvince() {
            return province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setPro_id(int pro_id) {
            this.pro_id = pro_id;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
