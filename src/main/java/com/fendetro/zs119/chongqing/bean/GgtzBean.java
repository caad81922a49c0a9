/*
 * Serializable record of text fields that bean2List turns into an ordered list of label and value
 * rows for display. Each non-empty field becomes one GgtzListBean row in a fixed order that
 * differs from the field order. The two time fields are converted to yyyy-MM-dd dates through
 * PublicUtil, and the result field is wrapped in a colored font tag. id is never shown in the
 * list.
 */
package com.fendetro.zs119.chongqing.bean;

import android.text.TextUtils;

import com.lanbelia.android.utils.PublicUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GgtzBean implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it breaks deserializing instances stored earlier.
	 */
	private static final long serialVersionUID = -5043949726143161121L;
	private String id;//（Int  主键ID）,
	private String beian_id;//（Int  备案ID）,
	private String xmmc;//（String  项目名称）,
	private String dwmc;//（String 单位名称）,
	private String gcdz;//（String  地址）,
	private String bjsj;//（长整数  办结时间）,
	private String result;//（String  结果）,
	private String wsbh;//（String  文书编号）,
	private String jcdx;//（String  检查对象）,
	private String jclx;//（String  检查类型）,
	private String jcsj;//（长整数 检查时间）,
	private String dwdz;//（String  单位地址）,
	private String hzsgdx;//（String  火灾事故对象）,
	private String hzsgdz;//（String  火灾事故地点）,
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBeian_id() {
		return beian_id;
	}
	public void setBeian_id(String beian_id) {
		this.beian_id = beian_id;
	}
	public String getXmmc() {
		return xmmc;
	}
	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}
	public String getDwmc() {
		return dwmc;
	}
	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}
	public String getGcdz() {
		return gcdz;
	}
	public void setGcdz(String gcdz) {
		this.gcdz = gcdz;
	}
	public String getBjsj() {
		return bjsj;
	}
	public void setBjsj(String bjsj) {
		this.bjsj = bjsj;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getWsbh() {
		return wsbh;
	}
	public void setWsbh(String wsbh) {
		this.wsbh = wsbh;
	}
	public String getJcdx() {
		return jcdx;
	}
	public void setJcdx(String jcdx) {
		this.jcdx = jcdx;
	}
	public String getJclx() {
		return jclx;
	}
	public void setJclx(String jclx) {
		this.jclx = jclx;
	}
	public String getJcsj() {
		return jcsj;
	}
	public void setJcsj(String jcsj) {
		this.jcsj = jcsj;
	}
	public String getDwdz() {
		return dwdz;
	}
	public void setDwdz(String dwdz) {
		this.dwdz = dwdz;
	}
	public String getHzsgdx() {
		return hzsgdx;
	}
	public void setHzsgdx(String hzsgdx) {
		this.hzsgdx = hzsgdx;
	}
	public String getHzsgdz() {
		return hzsgdz;
	}
	public void setHzsgdz(String hzsgdz) {
		this.hzsgdz = hzsgdz;
	}
	
	//备案编号：
	//项目名称：
	//单位名称：
	//工程地址：
	//单位地址：
	//火灾事故对象：
	//火灾事故地址：
	//文书编号：
	//检查对象：
	//检查类型：
	//检查时间：
	//办结时间：
	//结果：
    public List<GgtzListBean> bean2List(){
    	// Builds a fresh list on every call, so the method always returns a list, never null; when
    	// every field is null or empty the list is simply empty.
    	List<GgtzListBean> data = new ArrayList<GgtzListBean>();
    	
    	// TextUtils.isEmpty is true for both null and "", so a field that was never set and one
    	// set to an empty string are skipped alike.
    	if(!TextUtils.isEmpty(beian_id)){
    		GgtzListBean bean = new GgtzListBean();
        	// The spaces inside the label are part of the key text handed to the row bean, so
        	// edits here change what is displayed.
        	bean.setKey("备  案   编  号：");
        	bean.setValue(beian_id);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(xmmc)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("项  目   名  称：");
        	bean.setValue(xmmc);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(dwmc)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("单  位   名  称：");
        	bean.setValue(dwmc);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(gcdz)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("工  程   地  址：");
        	bean.setValue(gcdz);
        	data.add(bean);
    	}
    	// dwdz is added right after gcdz rather than in declaration order, so both addresses
    	// appear next to each other in the output.
    	if(!TextUtils.isEmpty(dwdz)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("单  位   地  址：");
        	bean.setValue(dwdz);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(hzsgdx)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("火灾事故对象：");
        	bean.setValue(hzsgdx);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(hzsgdz)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("火灾事故地址：");
        	bean.setValue(hzsgdz);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(wsbh)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("文  书   编  号：");
        	bean.setValue(wsbh);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(jcdx)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("检  查   对  象：");
        	bean.setValue(jcdx);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(jclx)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("检  查   类  型：");
        	bean.setValue(jclx);
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(jcsj)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("检  查   时  间：");
        	// Appending "000" multiplies the stored value by 1000 as text, e.g. "1500000000"
        	// becomes "1500000000000", before PublicUtil formats it; a value that is already in
        	// milliseconds would be scaled a second time.
        	bean.setValue(PublicUtil.timeStamp2DateFormatString(jcsj + "000", "yyyy-MM-dd"));
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(bjsj)){
    		GgtzListBean bean = new GgtzListBean();
        	bean.setKey("办  结   时  间：");
        	// Same seconds-to-milliseconds step as the check time above, applied to the completion
        	// time.
        	bean.setValue(PublicUtil.timeStamp2DateFormatString(bjsj + "000", "yyyy-MM-dd"));
        	data.add(bean);
    	}
    	if(!TextUtils.isEmpty(result)){
    		GgtzListBean bean = new GgtzListBean();
        	// The label's run of spaces keeps this short key as the text block it is, and it is
        	// passed through unchanged.
        	bean.setKey("结               果：");
        	// Only the exact strings "合格" and "同意解除" get the first color; every other non-empty
        	// result, including these words with extra spaces, gets the second. The value is an
        	// HTML font fragment, so it must be rendered as markup to show the color instead of
        	// the tags.
        	if("合格".equals(result) || "同意解除".equals(result)){
        		bean.setValue("<font  color='#19BD9B'>" + result + "</font>");
        	}else {
        		bean.setValue("<font  color='#D22425'>" + result + "</font>");
        	}
        	
        	
        	data.add(bean);
    	}
    	
    	
    	return data;
    }

}
