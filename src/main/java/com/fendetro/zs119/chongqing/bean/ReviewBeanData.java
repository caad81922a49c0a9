package com.fendetro.zs119.chongqing.bean;

/**
 * One reviewed question: the letter and text the user chose ("N" when not answered), the right
 * letter and text, the points earned and the question's level.
 */
public class ReviewBeanData {
	public String title;
	/**
	 * Public fields are filled by name from the JSON. All values are text, points included.
	 */
	public String selectanswer;
	public String useranswer;
	public String correctanswer;
	public String answer;
	public String point;
	public String level;
}
