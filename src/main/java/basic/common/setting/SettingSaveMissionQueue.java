/*
 * Runs deferred save tasks one at a time on a single background thread, which starts when the
 * singleton is built at class load. pushMission applies a per-type limit under the queue's lock,
 * appends a Mission to the static list and notifies the thread. The thread waits on that list
 * while it is empty, removes the oldest Mission, runs it, marks it done and pauses 100 ms.
 * Missions therefore run in push order. currentMission is shared between the worker and the limit
 * check.
 */
package basic.common.setting;

import java.util.ArrayList;

/**
 * 串联保存SettingManager、以及其他保存任务的队列，用于避免频繁的磁盘 IO 操作，影响交互体验<br/>
 * 不需要立刻响应的一些保存任务，加入到这个队列排列等待<br/>
 * <p>使用 {@link #getInstance()} 获取单例，使用 {@link #pushMission(int, Runnable)}<br/>
 * 方法将保存任务加入队列
 */
public class SettingSaveMissionQueue {

    /**
     * Eager creation means the constructor, and so the worker thread, runs when the class is
     * initialized.
     */
    private static SettingSaveMissionQueue instance = new SettingSaveMissionQueue();

    /**
     * The list is both the FIFO queue and the monitor that the worker waits on.
     */
    private static ArrayList<Mission> missionList = new ArrayList<SettingSaveMissionQueue.Mission>();
    private static MissionThread thread;

    public static final int MISSION_SETTING_MANAGER = 100;
    public static final int MISSION_TIMER_MANAGER = 101;
    public static final int MISSION_ASYNC_GROUP_LOADER = 102;
    public static final int MISSION_KEY_WORD_ANIMATION_MANAGER = 103;
    public static final int MISSION_GROUP_REPORT_MANAGER = 104;
    public static final int MISSION_IM_UNREAD_COUNTER = 105;
    public static final int MISSION_LOCAL_UNKNOWN_CONTACT_CACHE = 106;
    public static final int MISSION_COMMENT = 107;
    public static final int MISSION_REPLY_ME_CONTROLLER = 108;
    public static final int MISSION_LITTLE_ASSISTANT_CONTROLLER = 109;
    public static final int MISSION_QUAN_ASSISTANT_CONTROLLER = 110;
    public static final int MISSION_HALL_LIST_MSG_DISPLAY_HELPER = 111;
    public static final int MISSION_PRIVATE_QUAN_LIST_CONTROLLER = 112;
    public static final int MISSION_CONCERN_LIST_MSG_HELPER = 113;
    public static final int MISSION_PERSON_BACKUP_NAME_HELPER = 114;
    public static final int MISSION_REPORT_VIEW_POST_IDS = 115;
    public static final int MISSION_PERSON_TAG_DATA = 116;
    public static final int MISSION_APPOINTMENT_MSG_CONTROLLER = 117;
    public static final int MISSION_REPLY_ME_FOR_VIDEO_FEED_CONTROLLER = 118;
    public static final int MISSION_ACTIVE_ABOUT_HOME_CONTROLLER = 119;
    public static final int MISSION_MY_RECORD_CONTROLLER = 120;


    /**
     * The worker sets this while a mission runs and resets it to null afterwards. shouldAddMission
     * reads it to see whether a mission of the same type is in progress.
     */
    private static Mission currentMission;

    /**
     * 相同的 UniqueType 任务不能超过此值
     */
    private static final int SAME_MISSION_MAX_COUNT = 2;

    /**
     * 获取单例，用于保存偏好设置
     * */
    public static SettingSaveMissionQueue getInstance() {
        return instance;
    }

    /**
     * isDone is set only after the runnable returns normally, so a mission that throws keeps it
     * false.
     */
    class Mission {
        Runnable runnable;
        int uniqueType;
        boolean isDone;
    }

    private SettingSaveMissionQueue() {
        thread = new MissionThread();
        thread.start();
    }

    class MissionThread extends Thread {
        @Override
        public void run() {
            try {
                while (true) {
                    synchronized (missionList) {
                        // The size is re-checked in a loop, so a wakeup that finds the list empty
                        // goes back to waiting.
                        while (missionList.size() == 0) {
                            missionList.wait();
                        }
                    }

                    // The mission is taken after leaving the missionList block, under the instance
                    // lock. If the list emptied in between, this yields null and continue returns
                    // to waiting.
                    currentMission = takeMission();
                    if (currentMission == null)
                        continue;
                    try {
                        currentMission.runnable.run();
                        currentMission.isDone = true;
                        // The pause runs only after a mission succeeds, which spaces out
                        // consecutive saves. A thrown exception skips the pause, is printed, and
                        // the loop goes on.
                        sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    currentMission = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                currentMission = null;
            }
        }
    }


    /**
     * 将保存任务加入队列。
     * @param uniqueType 一个用于避免重复任务的标识
     * @param runnable 需执行的保存任务
     * */
    public synchronized void pushMission(int uniqueType, Runnable runnable) {
        // A push rejected by the limit is dropped without telling the caller.
        boolean shouldAdd = shouldAddMission(uniqueType);
        if (shouldAdd) {
            Mission mission = new Mission();
            mission.uniqueType = uniqueType;
            mission.runnable = runnable;

            addMissionToQueue(mission);
            wakeUpMissionThread();
        }
    }

    private synchronized void wakeUpMissionThread() {
        synchronized (missionList) {
            missionList.notify();
        }
    }

    private synchronized void addMissionToQueue(Mission mission) {
        missionList.add(mission);
    }

    /**
     * Once two missions of a type are queued, the type is refused. Otherwise a push is allowed
     * unless a mission of that type is running and not done while one more is already queued. For
     * example, with a type-100 mission running, a queued 100 refuses another 100, while an empty
     * queue accepts it.
     */
    private synchronized boolean shouldAddMission(int uniqueType) {
        int count = 0;
        for (int i = 0; i < missionList.size(); i++) {
            if (missionList.get(i).uniqueType == uniqueType) {
                count++;
            }

            // The check sits inside the loop, so the scan stops as soon as the limit is reached.
            if (count >= SAME_MISSION_MAX_COUNT) {
                return false;
            }
        }

        try {
            return currentMission == null || (currentMission.isDone)
                    || (currentMission.uniqueType != uniqueType || !(count >= 1));
        } catch (Exception e) {
            return true;
        }
    }

    private synchronized Mission takeMission() {
        if (missionList.size() == 0)
            return null;
        // Removing index 0 takes the oldest mission, which gives FIFO order.
        return missionList.remove(0);
    }

}
