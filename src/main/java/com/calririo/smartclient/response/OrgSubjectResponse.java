package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Communities (subjects) of an organisation (data: [SubjectInfo]).
 */
public class OrgSubjectResponse extends BaseResponse {

    private List<SubjectInfo> data;

    public List<SubjectInfo> getData() {
        return data;
    }

    /**
     * One community; Serializable because a house record holding it travels in an Intent extra.
     */
    public static class SubjectInfo implements Serializable {
        private int id;
        private String subjectName;
        private String city;
        private String district;

        public int getId() {
            return id;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
