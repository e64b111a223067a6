/*
 * Lets the user pick the article font and background colours from lists of "#RRGGBB" strings while
 * storing each choice as an int. On start it turns the stored int back into list text, and each
 * change writes it as an int again.
 */
package development.apps.ru.newtomorrow.app;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class PrefsActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.prefs);
		
		//colours are kept as ints, the way appHelper.getItem reads them
		colorPreference("fontColor", Color.BLACK);
		colorPreference("bgColor", Color.WHITE);
	}
	
	private void colorPreference(String key, int defaultColor) {
		// The cast needs prefs.xml to declare this key as a ListPreference, or the screen fails to
		// open.
		ListPreference preference = (ListPreference) findPreference(key);
		int color = preference.getSharedPreferences().getInt(key, defaultColor);
		// The mask drops alpha: Color.BLACK (0xFF000000) gives "#000000" and Color.WHITE gives
		// "#FFFFFF", matching the list's value strings.
		preference.setValue(String.format("#%06X", 0xFFFFFF & color));
		preference.setOnPreferenceChangeListener(this);
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// parseColor adds full alpha back, so "#FFFFFF" is stored as 0xFFFFFFFF.
		preference.getEditor().putInt(preference.getKey(), Color.parseColor((String) newValue)).commit();
		return true;
	}
}
