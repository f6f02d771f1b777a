/*
 * Reports that loading the rules succeeded, or that it failed with a code and message.
 */
package evvitra.cn.base.interfaces;

public interface LoadEvvitraRuleCallBack {
	public void loadEvvitraRuleSuccess();
	public void loadEvvitraRuleFail(int failCode,String failMsg);
}
