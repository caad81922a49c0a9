// Stand-in for the WeChat open SDK (not served): receives the requests and replies IWXAPI.handleIntent finds in an Intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
