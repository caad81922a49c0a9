// Stand-in for the WeChat open SDK (not served): base of the requests handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
