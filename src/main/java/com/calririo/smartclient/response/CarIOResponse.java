package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.util.List;

/**
 * A car's in/out log (data: {list: [CarIOBean]}).
 */
public class CarIOResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CarIOBean> list;

        public List<CarIOBean> getList() {
            return list;
        }
    }

    public static class CarIOBean {
        private String installAddress;
        /**
         * Time of passing, shown as it comes.
         */
        private String IOTime;
        /**
         * 1 in, anything else out.
         */
        private int ioType;

        public String getInstallAddress() {
            return installAddress;
        }

        public String getIOTime() {
            return IOTime;
        }

        public int getIoType() {
            return ioType;
        }
    }
}
