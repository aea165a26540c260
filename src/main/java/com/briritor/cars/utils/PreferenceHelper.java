/*
 * Provides a static, type-checked front over the app's default SharedPreferences. init must run
 * first; it fetches the preferences with CarsApplication's context. Every read and write then
 * calls checkInitialized and checkKeyType, which looks the key up in the keyTypes registry filled
 * by the static block. saveValue picks the Editor put method from the value's runtime class and
 * commits with apply. getValue picks the getter from the requested class and falls back to "", 0
 * or false for absent keys. The public setters and getters wrap these two, some splitting
 * BonusAddon, StatsAddon and WeeklyAddon objects across several keys.
 */
package com.briritor.cars.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briritor.cars.CarsApplication;
import com.briritor.cars.models.account.BonusAddon;
import com.briritor.cars.models.account.MessageAddon;
import com.briritor.cars.models.account.StatsAddon;
import com.briritor.cars.models.account.WeeklyAddon;

import java.util.HashMap;

public class PreferenceHelper {
	/**
	 * Serves only as the initialized flag checked by checkInitialized; the instance holds no state
	 * of its own, since every field is static.
	 */
	private static PreferenceHelper instance;
	/**
	 * Set once by init and shared by all accessors.
	 */
	private static SharedPreferences prefs;

	/**
	 * Registry of allowed keys and the boxed class each one stores. A key or class not listed here
	 * is rejected before SharedPreferences is touched.
	 */
	private static HashMap<String, Class<?>> keyTypes = new HashMap<String, Class<?>>();

	/**
	 * Not synchronized, and calls after the first have no effect. It needs
	 * CarsApplication.getContext() to return a usable context at call time.
	 */
	public static void init() {
		if (instance == null) {
			instance = new PreferenceHelper();
			prefs = PreferenceManager.getDefaultSharedPreferences(CarsApplication.getContext());
		}
	}

	/**
	 * A null value is ignored, leaving the previously stored value in place instead of removing
	 * it.
	 */
	private static <T> void saveValue(String key, T value) {
		checkInitialized();
		if (value != null) {
			// Primitive arguments arrive autoboxed, so this is a wrapper class such as Integer,
			// matching how keyTypes registers keys; e.g. setAppVersion(3) yields Integer.class.
			Class<?> type = value.getClass();
			// Runs before an editor is opened, so a wrong key or class throws
			// IllegalArgumentException without writing anything.
			checkKeyType(key, type);

			SharedPreferences.Editor editor = prefs.edit();
			// checkKeyType has already matched the class against keyTypes, whose entries are all
			// String, Integer, Long or Boolean. The value reaching this chain therefore has one of
			// those four classes.
			if (type.equals(String.class)) {
				editor.putString(key, (String) value);
			} else if (type.equals(Long.class)) {
				editor.putLong(key, (Long) value);
			} else if (type.equals(Boolean.class)) {
				editor.putBoolean(key, (Boolean) value);
			} else if (type.equals(Integer.class)) {
				editor.putInt(key, (Integer) value);
			} else if (type.equals(long.class)) {
				editor.putLong(key, (Long) value);
			} else if (type.equals(boolean.class)) {
				editor.putBoolean(key, (Boolean) value);
			} else if (type.equals(Integer.class)) {
				editor.putInt(key, (Integer) value);
			} else {
				throw new IllegalArgumentException("Unsupported type " + value.getClass().toString());
			}
			// apply updates the in-memory preferences at once and writes to disk asynchronously,
			// so a getValue right after sees the new value.
			editor.apply();
		}
	}

	private static void checkInitialized() throws IllegalStateException {
		if (instance == null) {
			throw new IllegalStateException(
					"You need to instantiate the PreferenceHelper first - call PreferenceHelper.instantiate()");
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T getValue(String key, Class<T> type) {
		checkInitialized();
		// The class passed in must equal the registered one exactly; requesting a Long key with
		// Integer.class throws.
		checkKeyType(key, type);

		T t = null;
		if (type.equals(String.class)) {
			// Missing keys read as "" for strings, 0 for numbers and false for booleans, so
			// callers cannot tell "never set" from a stored default.
			t = (T) prefs.getString(key, "");
		} else if (type.equals(Long.class)) {
			t = (T) Long.valueOf(prefs.getLong(key, 0));
		} else if (type.equals(Boolean.class)) {
			t = (T) Boolean.valueOf(prefs.getBoolean(key, false));
		} else if (type.equals(Integer.class)) {
			t = (T) Integer.valueOf(prefs.getInt(key, 0));
		} else {
			throw new IllegalArgumentException("Unsupported type " + type);
		}
		return t;
	}

	private static <T> void checkKeyType(String key, Class<T> type) {
		if (!keyTypes.containsKey(key)) {
			throw new IllegalArgumentException("Unknown key " + key);
		}
		// Classes are compared with equals, so there is no primitive/wrapper leniency:
		// boolean.class would not match a key registered as Boolean.class.
		if (!keyTypes.get(key).equals(type)) {
			throw new IllegalArgumentException("Invalid type " + type.getName() + " for key " + key);
		}
	}

	/**
	 * preferences
	 */

	private static final String KEY_GCM_REGISTRATION_ID = "gcm_registration_id";
	private static final String KEY_APP_VERSION = "app_version";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_AVATAR_PATH = "avatar_path";
	private static final String KEY_AUTH_TOKEN = "auth_token";
	private static final String KEY_DEVICE_TOKEN = "device_token";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_MONEY = "money";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_EXPERIENCE = "experience";
	private static final String KEY_CREDITS = "credits";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_IS_FIRST_DOWNLOAD = "is_first_download";
	private static final String KEY_REGISTERED = "registered";

	private static final String KEY_ADVERTISING_ADDON_CREDITS = "advertising_addon_credits";
	private static final String KEY_ADVERTISING_ADDON_PROVIDER = "advertising_addon_provider";
	private static final String KEY_BONUS_START = "bonus_start";
	private static final String KEY_BONUS_END = "bonus_end";
	private static final String KEY_BONUS_FACTOR = "bonus_factor";
	private static final String KEY_BONUS_TIME = "bonus_time";
	private static final String KEY_MATCHES = "matches";
	private static final String KEY_MATCHES_WON = "matches_won";
	private static final String KEY_MATCHES_DRAW = "matches_draw";
	private static final String KEY_MATCHES_LOST = "matches_lost";
	private static final String KEY_RATE_DIALOG_TIMESTAMP = "rate_dialog_timestamp";

	private static final String KEY_STARS = "stars";

	private static final String KEY_WEEKLY_ENABLED = "weekly_enabled";
	private static final String KEY_WEEKLY_ENDS_AT = "weekly_ends_at";
	private static final String KEY_WEEKLY_RANK = "weekly_rank";
	private static final String KEY_WEEKLY_NAME = "weekly_name";

	private static final String KEY_MESSAGE_ARTICLE_UPDATED_AT = "message_article_updated_at";
	private static final String KEY_MESSAGE_ARTICLE_UPDATED_AT_SEEN = "message_article_updated_at_seen";

	private static final String KEY_DELETED_OLD_IMAGES = "deleted_old_images";

	static {
		// <editor-fold defaultstate="collapsed" desc="Initialize Keys">

		// String
		keyTypes.put(KEY_USERNAME, String.class);
		// Each key's class here must match what its setter passes after autoboxing and what its
		// getter requests; otherwise the call throws at run time.
		keyTypes.put(KEY_AUTH_TOKEN, String.class);
		keyTypes.put(KEY_DEVICE_TOKEN, String.class);
		keyTypes.put(KEY_UUID, String.class);
		keyTypes.put(KEY_GCM_REGISTRATION_ID, String.class);

		// int
		keyTypes.put(KEY_APP_VERSION, Integer.class);

		// long
		keyTypes.put(KEY_EXPERIENCE, Long.class);
		keyTypes.put(KEY_MONEY, Long.class);
		keyTypes.put(KEY_CREDITS, Long.class);

		// int
		keyTypes.put(KEY_LEVEL, Integer.class);
		keyTypes.put(KEY_USER_ID, Integer.class);

		// string
		keyTypes.put(KEY_AVATAR_PATH, String.class);

		// boolean
		keyTypes.put(KEY_REGISTERED, Boolean.class);
		keyTypes.put(KEY_IS_FIRST_DOWNLOAD, Boolean.class);

		keyTypes.put(KEY_ADVERTISING_ADDON_CREDITS, Integer.class);
		keyTypes.put(KEY_ADVERTISING_ADDON_PROVIDER, String.class);

		keyTypes.put(KEY_BONUS_START, Long.class);
		keyTypes.put(KEY_BONUS_START, Long.class);
		keyTypes.put(KEY_BONUS_END, Long.class);
		keyTypes.put(KEY_BONUS_FACTOR, Integer.class);
		keyTypes.put(KEY_BONUS_TIME, Integer.class);

		keyTypes.put(KEY_MATCHES, Integer.class);
		keyTypes.put(KEY_MATCHES_WON, Integer.class);
		keyTypes.put(KEY_MATCHES_DRAW, Integer.class);
		keyTypes.put(KEY_MATCHES_LOST, Integer.class);
		keyTypes.put(KEY_RATE_DIALOG_TIMESTAMP, Long.class);
		// Stars are held as one String, so any structure inside it is encoded and parsed by
		// callers.
		keyTypes.put(KEY_STARS, String.class);

		keyTypes.put(KEY_WEEKLY_ENABLED, Boolean.class);
		keyTypes.put(KEY_WEEKLY_ENDS_AT, Long.class);
		keyTypes.put(KEY_WEEKLY_RANK, Integer.class);
		keyTypes.put(KEY_WEEKLY_NAME, String.class);

		keyTypes.put(KEY_MESSAGE_ARTICLE_UPDATED_AT, Long.class);
		keyTypes.put(KEY_MESSAGE_ARTICLE_UPDATED_AT_SEEN, Long.class);

		keyTypes.put(KEY_DELETED_OLD_IMAGES, Boolean.class);
		// </editor-fold>
	}

	/*******************************************************

	 			Type Safe Setters and Getters

	 *******************************************************/

	public static void setGcmRegistrationId(String value) {
		saveValue(KEY_GCM_REGISTRATION_ID, value);
	}

	public static String getGcmRegistrationId() {
		return getValue(KEY_GCM_REGISTRATION_ID, String.class);
	}

	public static void setAppVersion(int value) {
		saveValue(KEY_APP_VERSION, value);
	}

	public static int getAppVersion() {
		// Unboxing cannot hit null, because getValue returns a boxed default for absent keys.
		return getValue(KEY_APP_VERSION, Integer.class);
	}

	public static void setUsername(String value) {
		// A null username is ignored by saveValue, so it cannot clear the stored name. Crash
		// reports read the name back through getUsername.
		saveValue(KEY_USERNAME, value);
	}

	public static String getUsername() {
		return getValue(KEY_USERNAME, String.class);
	}

	public static void setAvatarPath(String value) {
		saveValue(KEY_AVATAR_PATH, value);
	}

	public static String getAvatarPath() {
		return getValue(KEY_AVATAR_PATH, String.class);
	}

	public static void setUuid(String value) {
		saveValue(KEY_UUID, value);
	}

	public static String getUuid() {
		return getValue(KEY_UUID, String.class);
	}

	public static void setAuthToken(String value) {
		saveValue(KEY_AUTH_TOKEN, value);
	}

	public static String getAuthToken() {
		return getValue(KEY_AUTH_TOKEN, String.class);
	}

	public static void setDeviceToken(String value) {
		saveValue(KEY_DEVICE_TOKEN, value);
	}

	public static String getDeviceToken() {
		return getValue(KEY_DEVICE_TOKEN, String.class);
	}

	/**
	 * The long parameter makes the boxed value a Long, which matches the registry. An int
	 * parameter would box to Integer and be rejected for this key.
	 */
	public static void setMoney(long value) {
		saveValue(KEY_MONEY, value);
	}

	public static long getMoney() {
		return getValue(KEY_MONEY, Long.class);
	}

	public static void setUserId(int value) {
		saveValue(KEY_USER_ID, value);
	}

	public static int getUserId() {
		return getValue(KEY_USER_ID, Integer.class);
	}

	public static void setExperience(long value) {
		saveValue(KEY_EXPERIENCE, value);
	}

	public static void setCredits(long value) {
		saveValue(KEY_CREDITS, value);
	}

	public static long getCredits() {
		return getValue(KEY_CREDITS, Long.class);
	}

	public static void setLevel(int value) {
		saveValue(KEY_LEVEL, value);
	}

	public static void setStars(String value) {
		saveValue(KEY_STARS, value);
	}

	public static String getStars() {
		return getValue(KEY_STARS, String.class);
	}

	public static void setRegistered(boolean value) {
		saveValue(KEY_REGISTERED, value);
	}

	public static boolean isRegistered() {
		// Returns false until setRegistered has stored a value.
		return getValue(KEY_REGISTERED, Boolean.class);
	}

	public static void setDeletedOldImages(boolean value) {
		saveValue(KEY_DELETED_OLD_IMAGES, value);
	}

	public static boolean isDeletedOldImages() {
		return getValue(KEY_DELETED_OLD_IMAGES, Boolean.class);
	}

	public static void setAdvertisingAddonCredits(int value) {
		saveValue(KEY_ADVERTISING_ADDON_CREDITS, value);
	}

	public static int getAdvertisingAddonCredits() {
		return getValue(KEY_ADVERTISING_ADDON_CREDITS, Integer.class);
	}

	public static void setAdvertisingAddonProvider(String value) {
		saveValue(KEY_ADVERTISING_ADDON_PROVIDER, value);
	}

	public static void setRateDialogTimestamp(long value) {
		saveValue(KEY_RATE_DIALOG_TIMESTAMP, value);
	}

	public static long getRateDialogTimestamp() {
		return getValue(KEY_RATE_DIALOG_TIMESTAMP, Long.class);
	}

	public static void setBonus(BonusAddon bonus) {
		// Each field is written by its own saveValue call and apply, so the four keys are not
		// updated as one unit.
		saveValue(KEY_BONUS_START, bonus.mBonusStart);
		saveValue(KEY_BONUS_END, bonus.mBonusEnd);
		saveValue(KEY_BONUS_TIME, bonus.mBonusTime);
		saveValue(KEY_BONUS_FACTOR, bonus.mBonusFactor);
	}

	public static BonusAddon getBonus() {
		long start = getValue(KEY_BONUS_START, Long.class).longValue();
		long end = getValue(KEY_BONUS_END, Long.class).longValue();
		int time = getValue(KEY_BONUS_TIME, Integer.class).intValue();
		int factor = getValue(KEY_BONUS_FACTOR, Integer.class).intValue();
		// The constructor takes factor before time, the reverse of the order in which they are
		// read above.
		return new BonusAddon(start, end, factor, time);
	}

	public static void setBonusEnd(long value) {
		saveValue(KEY_BONUS_END, value);
	}

	public static void setStats(StatsAddon stats) {
		saveValue(KEY_MATCHES, stats.mMatches);
		saveValue(KEY_MATCHES_WON, stats.mMatchesWon);
		saveValue(KEY_MATCHES_DRAW, stats.mMatchesDraw);
		saveValue(KEY_MATCHES_LOST, stats.mMatchesLost);
	}

	public static StatsAddon getStats() {
		// Absent keys yield 0, so a fresh install returns a StatsAddon with all four counts zero.
		int matches = getValue(KEY_MATCHES, Integer.class).intValue();
		int matchesWon = getValue(KEY_MATCHES_WON, Integer.class).intValue();
		int matchesDraw = getValue(KEY_MATCHES_DRAW, Integer.class).intValue();
		int matchesLost = getValue(KEY_MATCHES_LOST, Integer.class).intValue();
		return new StatsAddon(matches, matchesWon, matchesDraw, matchesLost);
	}

	public static void setWeekly(WeeklyAddon weeklyAddon) {
		// A null mName is skipped by saveValue, so the previous weekly name stays stored while the
		// other three fields change.
		saveValue(KEY_WEEKLY_ENABLED, weeklyAddon.mEnabled);
		saveValue(KEY_WEEKLY_RANK, weeklyAddon.mRank);
		saveValue(KEY_WEEKLY_ENDS_AT, weeklyAddon.mEndsAt);
		saveValue(KEY_WEEKLY_NAME, weeklyAddon.mName);
	}

	public static WeeklyAddon getWeekly() {
		boolean enabled = getValue(KEY_WEEKLY_ENABLED, Boolean.class);
		int rank = getValue(KEY_WEEKLY_RANK, Integer.class);
		long endsAt = getValue(KEY_WEEKLY_ENDS_AT, Long.class);
		// Reads "" if no name was ever saved.
		String name = getValue(KEY_WEEKLY_NAME, String.class);
		return new WeeklyAddon(enabled, rank, endsAt, name);
	}

	public static void setMessageArticleUpdatedAt(MessageAddon message) {
		saveValue(KEY_MESSAGE_ARTICLE_UPDATED_AT, message.mArticlesUpdatedAt);
	}

	public static void markMessageArticlesSeen() {
		// Copies the current updated-at value into the seen key; if updated-at was never stored,
		// this writes 0.
		saveValue(KEY_MESSAGE_ARTICLE_UPDATED_AT_SEEN, getValue(KEY_MESSAGE_ARTICLE_UPDATED_AT, Long.class));
	}

	public static boolean hasSeenMessageArticles() {
		long updatedAt = getValue(KEY_MESSAGE_ARTICLE_UPDATED_AT, Long.class);
		long seenAt = getValue(KEY_MESSAGE_ARTICLE_UPDATED_AT_SEEN, Long.class);
		// With neither key stored, both read as 0 and the method returns true. After
		// setMessageArticleUpdatedAt stores, e.g., 1500 while seen is still 0, it returns false
		// until markMessageArticlesSeen copies 1500 over.
		return updatedAt == seenAt;
	}
}
