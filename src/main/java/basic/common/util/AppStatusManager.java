/*
 * Eagerly created singleton holding one int status, which stays 0 until setAppStatus changes it.
 */
package basic.common.util;

/**
 * 记录应用状态：0 为被系统回收后重启，1 为正常从启动页启动
 */
public class AppStatusManager {

    private static AppStatusManager instance = new AppStatusManager();
    private int appStatus = 0;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
