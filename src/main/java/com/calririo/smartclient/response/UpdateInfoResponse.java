package com.calririo.smartclient.response;

import com.calririo.smartclient.base.BaseResponse;

/**
 * Answer to the app-update query. Nothing in the app reads more than success and message.
 */
public class UpdateInfoResponse extends BaseResponse {
}
