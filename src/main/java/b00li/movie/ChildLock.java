/*
 * Gates content behind a password kept in a private preferences store, and hides the prompt for a
 * set number of seconds after a successful check. The constructor loads the saved password,
 * setPassword writes it through and updates the cached copy, validatePassword records the time of
 * a good non-empty match on request, and getShowChildLock reads that time to decide whether the
 * prompt is due again.
 */
package b00li.movie;

import android.content.Context;
import android.content.SharedPreferences;

public class ChildLock
{
	private SharedPreferences _prop;
	private String _pwd;
	private int _secondsNoShow;
	private long _lastTime = 0;
	private Context _ctx;

	public ChildLock(Context context, int secondsNoShow)
	{
		_ctx = context;
		_prop = _ctx.getSharedPreferences("ChildLock", Context.MODE_PRIVATE);
		_pwd = _prop.getString("password", "");

		// A negative value selects the 1800-second default; zero makes getShowChildLock ask every
		// time.
		if (secondsNoShow < 0)
			_secondsNoShow = 30 * 60;
		else
			_secondsNoShow = secondsNoShow;
	}

	public void setPassword(String password)
	{
		if (password == null)
			password = "";

		SharedPreferences.Editor e = _prop.edit();
		e.putString("password", password);
		e.commit();
		_pwd = password;
	}

	public String getPassword()
	{
		return _pwd;
	}

	public boolean validatePassword(String password, boolean resetTime)
	{
		if (password == null)
			password = "";

		if (_pwd.equals(password))
		{
			if (resetTime && !password.equals(""))
				_lastTime = System.nanoTime();

			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getShowChildLock()
	{
		if (_pwd.length() == 0)
			return false;
		else if (_lastTime == 0 || _secondsNoShow == 0)
			return true;

		// Whole seconds since the last good check, e.g. 90.5 s elapsed gives 90, which within the
		// 1800-second default means no prompt.
		int seconds = (int) ((System.nanoTime() - _lastTime) / 1000000000);

		if (seconds < 0)
			return true;
		else if (seconds > _secondsNoShow)
			return true;
		else
			return false;
	}

	public boolean hasPassword()
	{
		return _pwd.length() == 0 ? false : true;
	}
}
