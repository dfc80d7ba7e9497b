package basic.common.controller;

/**
 * 权限回调接口
 *
 */
public interface IPermissionCallback extends IPermissionEnum{

	/**
	 * 在需要用到敏感权限的 acitvity 或者 fragment 中实现
	 *
	 * @param requestCode 授权请求码，根据请求码来知道本次授权相关信息
	 * @param permissions 本次授权申请的所有权限，使用 requestCode 找到本次请求所申请的所有敏感权限
	 * @param result  返回前端用户对于对应的敏感权限 permissions 的操作，如果对应下标为 true 则是授予了权限，false 则是拒绝授权限
	 */
	boolean dealPermissionsRequest(int requestCode, PERMISSION[] permissions, boolean[] result);

}
