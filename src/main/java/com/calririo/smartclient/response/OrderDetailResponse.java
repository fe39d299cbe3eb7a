/*
 * Answer type for getWorkOrderDetail: data holds one work order with its location as plain names,
 * its attached files, its review and assignment state, and the steps of handling it. Each step
 * names its role and user, its status and type, and carries the comments and files added at that
 * step.
 */
package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;
import com.calririo.smartclient.bean.FilesBean;

import java.util.List;

/**
 * One work order in full (data: DataBean).
 */
public class OrderDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The location comes as six ready names rather than the nested records that a house
         * contract uses, so it can be shown without further lookups.
         */
        private String subjectName;
        private String spaceName;
        private String buildingName;
        private String unitName;
        private String floorName;
        private String roomName;
        private List<FilesBean> files;
        /**
         * Both ids are strings, the form that RetrofitUtil.getRoleDetail and getBasicUserInfo
         * take, so they can be passed straight on to look up the role and user named here.
         */
        private String verifyRoleId;
        private String verifyUserId;
        /**
         * 0 waiting for review, 1 passed, 2 refused.
         */
        private int verifyStatus;
        /**
         * 0 not assigned, 1 assigned.
         */
        private int appointUserStatus;
        /**
         * 3 closed.
         */
        private int status;
        /**
         * The steps are kept in the order they arrive; no sorting happens here.
         */
        private List<WorkOrderDealsBean> workOrderDeals;

        public String getSubjectName() {
            return subjectName;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getFloorName() {
            return floorName;
        }

        public String getRoomName() {
            return roomName;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public String getVerifyRoleId() {
            return verifyRoleId;
        }

        public String getVerifyUserId() {
            return verifyUserId;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public int getAppointUserStatus() {
            return appointUserStatus;
        }

        /**
         * Only 3 has a meaning given here; other values are passed through as they come.
         */
        public int getStatus() {
            return status;
        }

        public List<WorkOrderDealsBean> getWorkOrderDeals() {
            return workOrderDeals;
        }

        /**
         * One step of dealing with the order.
         */
        public static class WorkOrderDealsBean {
            /**
             * stepRoleName and stepUserName are display names, not ids, unlike verifyRoleId and
             * verifyUserId above.
             */
            private String stepName;
            /**
             * 0 waiting, 1 in hand, 2 done.
             */
            private int stepStatus;
            private String stepRoleName;
            private String stepUserName;
            /**
             * 1 all of them (与), 2 any of them (或).
             */
            private int stepType;
            /**
             * Comments made at this step, each with its writer's name, its text and its time.
             */
            private List<DealContentsBean> dealContents;
            /**
             * Same FilesBean type as the order's own files list, but kept separately for each
             * step.
             */
            private List<FilesBean> files;

            public String getStepName() {
                return stepName;
            }

            public int getStepStatus() {
                return stepStatus;
            }

            public String getStepRoleName() {
                return stepRoleName;
            }

            public String getStepUserName() {
                return stepUserName;
            }

            public int getStepType() {
                return stepType;
            }

            public List<DealContentsBean> getDealContents() {
                return dealContents;
            }

            public List<FilesBean> getFiles() {
                return files;
            }

            public static class DealContentsBean {
                private String userRealName;
                private String content;
                /**
                 * Shown as it comes.
                 */
                private String createTime;

                public String getUserRealName() {
                    return userRealName;
                }

                public String getContent() {
                    return content;
                }

                public String getCreateTime() {
                    return createTime;
                }
            }
        }
    }
}
