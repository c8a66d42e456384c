package com.ralrarix.eurofresh.Utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives each screen a context whose resources are in the saved language ("en" or "es").
 */
public class LocaleHelper {

	public static Context onAttach(Context context) {
		return setLocale(context, PrefUtils.getPrefLocale(context));
	}

	public static Context setLocale(Context context, String language) {
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(new Locale(language));
		return context.createConfigurationContext(configuration);
	}
}
