/*
 * Builds the wallpaper's preference screen from the settings XML resource.
 */
package mx.quanotra.glowlegacyrotating;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the wallpaper. It writes into the SharedPreferences "MXSETTINGS" that
 * DeepEngine listens to.
 */
public class DeepWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before inflating, so every preference loads and saves its value in MXSETTINGS rather
		// than the default file.
		getPreferenceManager().setSharedPreferencesName("MXSETTINGS");
		addPreferencesFromResource(R.xml.settings);
	}
}
