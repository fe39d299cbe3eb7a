/*
 * Holds a city and district's weather as a list of days in data. Each day gives the current, low
 * and high temperatures, a detailed condition and a wind direction, all as text passed through
 * unchanged.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * Weather for a city and district (data: [WeatherBean], today first).
 */
public class WeatherResponse extends BaseResponse {

    /**
     * Index 0 is today, so reading the current weather needs a non-empty list.
     */
    private List<WeatherBean> data;

    public List<WeatherBean> getData() {
        return data;
    }

    public static class WeatherBean {
        /**
         * Temperatures are kept as the strings received, so no unit conversion or parsing happens
         * here.
         */
        private String temperatureNow;
        private String temperatureLow;
        private String temperatureHigh;
        private String stateDetailed;
        private String windDirection;

        public String getTemperatureNow() {
            return temperatureNow;
        }

        public String getTemperatureLow() {
            return temperatureLow;
        }

        public String getTemperatureHigh() {
            return temperatureHigh;
        }

        public String getStateDetailed() {
            return stateDetailed;
        }

        public String getWindDirection() {
            return windDirection;
        }
    }
}
