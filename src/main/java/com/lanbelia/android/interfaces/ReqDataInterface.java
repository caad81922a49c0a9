package com.lanbelia.android.interfaces;

import com.lanbelia.android.base.BaseReqDataAsyncTask;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public interface ReqDataInterface {

	/**
	 * 请求网络获取数据
	 * @param strings
	 * @return
	 * @throws IOException
	 * @throws TimeoutException
	 */
	public String getNetData(String... strings) throws IOException, TimeoutException;
	
	/**
	 * 解析获得的数据。该方法执行在主UI线程
	 * @param data
	 */
	public void parseData(String data) throws Exception;
	
	/**
	 * 对异常进行处理。该方法执行在主UI线程
	 * @param exceptionEnum
	 */
	public void hasException(BaseReqDataAsyncTask.ExceptionEnum exceptionEnum);

}
