/*
 * Keeps an in-memory map from account id to remark name for the signed-in account, loads it from
 * that account's file after an account change, and queues a background save after each change.
 * getInstance is the only code that creates or replaces the map, so callers must reach the methods
 * through it to see the current account's remarks. The map and the current account id are static
 * and shared by every caller. Every save is pushed to SettingSaveMissionQueue under the same fixed
 * mission id.
 */
package basic.common.util;

import android.text.TextUtils;

import basic.common.setting.SettingSaveMissionQueue;
import basic.common.widget.application.LXApplication;

import java.util.HashMap;

/**
 * 聊天的时候备注名称中转类 先内存，内存没有再查文件
 */
public class ContactRemarkHelper {
	private static ContactRemarkHelper instance = new ContactRemarkHelper();
	private static HashMap<Long, String> remarkMap;

	private static long currentAccountId;
	private static final int UNIQUE_MISSION = 112;
	private static final int version = 3;

	/**
	 * The version number is part of the file name, so raising it makes the helper read and write a
	 * different file.
	 */
	private static final String FILENAME = "ContactRemarkHelper_" + version;

	public synchronized static ContactRemarkHelper getInstance() {
		long cid = LXApplication.getInstance().getAccountId();

		// Moving from an account to id 0 drops the old remarks without reading any file.
		if (cid == 0 && currentAccountId != 0) {
			currentAccountId = 0;
			remarkMap = new HashMap<Long, String>();
		} else if (currentAccountId != cid) {
			currentAccountId = cid;
			String dirname = FileUtil.getFileDicByAccountId(
				LXApplication.getInstance(), currentAccountId);
			@SuppressWarnings("unchecked")
            HashMap<Long, String> recentList = (HashMap<Long, String>) FileUtil
				.getFile(dirname + FILENAME);
			if (recentList != null) {
				remarkMap = recentList;
			} else {
				remarkMap = new HashMap<Long, String>();
			}

		} else if (remarkMap == null) {
			// Same account but no map yet, e.g. the first call while the id is still 0.
			remarkMap = new HashMap<Long, String>();
		}
		return instance;
	}

	public void putAllRemarkInCache(long[] accountIds, String[] remarks) {
		if (accountIds == null) {
			return;
		}

		if (remarks == null) {
			return;
		}

		if (accountIds.length != remarks.length) {
			return;
		}

		// Entries with id 0 are skipped, and the whole cache is then replaced, so the two arrays
		// become the complete remark set.
		HashMap<Long, String> tmp = new HashMap<Long, String>();
		for (int i = 0; i < accountIds.length; i++) {
			if (accountIds[i] != 0) {
				tmp.put(accountIds[i], remarks[i]);
			}
		}
		getHashMap().clear();
		getHashMap().putAll(tmp);
		requestSaveToFile();
	}

	/**
	 * function: 当内存中没有备注的时候，写入备注并保存到本地存储
	 */
	public void updateRemarkWhenNoCacheHits(long accountId, String remark) {
		// No remark is stored for the signed-in account itself.
		if (accountId == currentAccountId) {
			return;
		}
		if (TextUtils.isEmpty(remark)) {
			return;
		}
		// An existing remark, even an empty one, is never overwritten here.
		if (getHashMap().get(accountId) != null) {
			return;
		}
		getHashMap().put(accountId, remark);
		requestSaveToFile();
	}

	/**
	 * 将名称存储如内存
	 * 
	 */
	public void putRemarkInCache(long accountId, String remark) {
		if (accountId == currentAccountId) {
			return;
		}
		if (TextUtils.isEmpty(remark)) {
			// Null or empty is stored as "", so later lookups return "" rather than null.
			remark = "";
		}
		getHashMap().put(accountId, remark);
		requestSaveToFile();
	}

	/**
	 * 内存中查找备注
	 * 
	 * @return 如果内存中存在 返回备注的String 否则返回null
	 */
	public String getRemarkFromCache(long accountId) {
		return getHashMap().get(accountId);
	}

	private synchronized static HashMap<Long, String> getHashMap() {
		return remarkMap;
	}

	public static void requestSaveToFile() {
		// The account id and map are captured now, so a save writes to this account's file even if
		// the account changes before the task runs.
		final long accountId = currentAccountId;
		final HashMap<Long, String> map = getHashMap();
		Runnable mission = new Runnable() {

			@Override
			public void run() {
				// The map is copied when the task runs, and the copy is what gets written.
				HashMap<Long, String> tmp = new HashMap<Long, String>(
					map);
				FileUtil.saveFileByAccountId(LXApplication.getInstance(),
					FILENAME, accountId, tmp);
			}
		};

		SettingSaveMissionQueue.getInstance().pushMission(UNIQUE_MISSION,
			mission);
	}

}
