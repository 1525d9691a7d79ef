package com.hb.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one preferences file through a single editor; puts stay buffered in that editor until a
 * commit.
 */
public class SharedPreferencesUtil {

	/*--------------------------------------------------------------------------------
	 * Class Variable
	 *--------------------------------------------------------------------------------*/
	private SharedPreferences mSharedPre;

	private SharedPreferences.Editor mSharedPreEditor;

	/** Name of the preferences file */
	private String mShared_Pref_Name;

	private static final String TAG = SharedPreferencesUtil.class.getCanonicalName();

	/*--------------------------------------------------------------------------------
	 * Class Constructors
	 *--------------------------------------------------------------------------------*/
	public SharedPreferencesUtil(Context pContext, String pSPrefName) {

		// With a null context or a failure here, both fields stay null. Every put then returns
		// false, and every get returns the caller's default.
		if (pContext != null) {
			try {
				mShared_Pref_Name = pSPrefName;
				mSharedPre = pContext.getSharedPreferences(mShared_Pref_Name, Context.MODE_PRIVATE);
				// One editor is reused for all puts, so each commit also writes every earlier
				// uncommitted put.
				mSharedPreEditor = mSharedPre.edit();
			} catch (Exception e) {
				Log.e(TAG, "ConfigModel()>>" + e);
			}
		}
	}

	/*--------------------------------------------------------------------------------
	 * Properties
	 *--------------------------------------------------------------------------------*/

	/**
	 * Put String in preferences
	 * 
	 * @param pSKey
	 *            Key to be used to store the data in memory
	 * @param pObjValue
	 *            the value to memory
	 * @return false if the preferences are unavailable or the commit fails,
	 *         true otherwise
	 */
	public boolean putString(String pSKey, String pObjValue, boolean isCommit) {

		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}
		// A null key throws NullPointerException here; put methods do not catch it.
		mSharedPreEditor.putString(pSKey.toString(), pObjValue);

		if (isCommit) {
			return mSharedPreEditor.commit();
		} else {
			// true means only that the value is buffered; nothing is persisted, or visible to the
			// getters, until commit().
			return true;
		}
	}
	/**
	 * The two-argument put overloads never commit.
	 */
	public boolean putString(String pSKey, String pObjValue) {
		return putString(pSKey, pObjValue , false);
	}

	/**
	 * Put int in preferences
	 * 
	 * @param pSKey
	 *            Key to be used to store the data in memory
	 * @param 	pInValue
	 *            the value to memory
	 * @return false if the preferences are unavailable or the commit fails,
	 *         true otherwise
	 */
	public boolean putInt(String pSKey, int pInValue , boolean isCommit) {

		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}
		mSharedPreEditor.putInt(pSKey.toString(), pInValue);

		if (isCommit) {
			return mSharedPreEditor.commit();
		} else {
			return true;
		}

	}
	public boolean putInt(String pSKey, int pInValue) {
		return putInt(pSKey, pInValue , false);
	}
	
	/**
	 * Put float in preferences
	 * 
	 * @param pSKey
	 *            Key to be used to store the data in memory
	 * @param pIfValue
	 *            the value to memory
	 * @return false if the preferences are unavailable or the commit fails,
	 *         true otherwise
	 */
	public boolean putFloat(String pSKey, float pIfValue , boolean isCommit) {

		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}
		mSharedPreEditor.putFloat(pSKey.toString(), pIfValue);

		if (isCommit) {
			return mSharedPreEditor.commit();
		} else {
			return true;
		}
	}
	public boolean putFloat(String pSKey, float pIfValue) {
		return putFloat(pSKey, pIfValue , false);
	}

	/**
	 * Put boolean in preferences
	 * 
	 * @param pSKey
	 *            String key to be used to store the data in memory
	 * @param pBoolValue
	 *            the value to memory
	 * @return false if the preferences are unavailable or the commit fails,
	 *         true otherwise
	 */
	public boolean putBoolean(String pSKey, boolean pBoolValue , boolean isCommit) {

		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}

		mSharedPreEditor.putBoolean(pSKey.toString(), pBoolValue);

		if (isCommit) {
			return mSharedPreEditor.commit();
		} else {
			return true;
		}
		
	}
	public boolean putBoolean(String pSKey, boolean pBoolValue) {
		return putBoolean(pSKey, pBoolValue , false);
	}

	/**
	 * Retrieve the parameter for the requested key
	 * 
	 * @param pSKey
	 *            Key to be used to recover the data from memory
	 * @param pSValor
	 *            Value to be returned if the key is not valid.
	 * @return the returned value is the key is presented in the collection o
	 *         pValue in other case
	 */
	public String getString(String pSKey, String pSValor) {
		// The editor is checked rather than mSharedPre; the constructor sets both together.
		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return pSValor;
		}
        try {
            // If the key holds another type, a ClassCastException is caught and the default is
            // returned.
            return mSharedPre.getString(pSKey.toString(), pSValor);
        }
        catch (Exception e){
            e.printStackTrace();
            return pSValor;
        }
	}

	/**
	 * Retrieve the parameter for the requested key
	 * @param pSKey Key to be used to recover the data from memory
	 * @param pInValue Value to be returned if the key is not valid.
	 * @return the returned value is the key is presented in the collection o pValue in other case 
	 */
	public int getInt(String pSKey, int pInValue) {
		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return pInValue;
		}
        try {
            return mSharedPre.getInt(pSKey.toString(), pInValue);
        }
        catch (Exception e){
            e.printStackTrace();
            return pInValue;
        }
	}
	
	/**
	 * Retrieve the parameter for the requested key
	 * @param pSKey Key to be used to recover the data from memory
	 * @param pInValue Value to be returned if the key is not valid.
	 * @return the returned value is the key is presented in the collection o pValue in other case 
	 */
	public float getFloat(String pSKey, float pInValue) {
		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return pInValue;
		}
        try {
            return mSharedPre.getFloat(pSKey.toString(), pInValue);
        }
        catch (Exception e){
            e.printStackTrace();
            return pInValue;
        }
	}

	/**
	 * Retrieve the parameter for the requested key
	 * @param pSKey Key to be used to recover the data from memory
	 * @param pBoValue Value to be returned if the key is not valid.
	 * @return the returned value is the key is presented in the collection o pValue in other case 
	 */
	public boolean getBoolean(String pSKey, boolean pBoValue) {
		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return pBoValue;
		}
        try {
            return mSharedPre.getBoolean(pSKey.toString(), pBoValue);
        }
        catch (Exception e){
            e.printStackTrace();
            return pBoValue;
        }
	}

	/*--------------------------------------------------------------------------------
	 * Methods
	 *--------------------------------------------------------------------------------*/

	/**
	 * Commit().
	 */
	public boolean commit() {

		if (mSharedPreEditor == null) {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}

		// commit writes synchronously on the calling thread and returns false if the write fails.
		return mSharedPreEditor.commit();
	}
}
