/*
 * Sets the app's language from a language code. localeFor maps the code to a Locale. applyLocale
 * rewrites the current Resources configuration in place, and wrapContext, on API 24 and newer,
 * returns a new context built from a configuration that holds that locale.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Below API 24 the context is returned unchanged, so the locale there comes only from
     * applyLocale.
     */
    public static Context wrapContext(Context context, String language) {
        if(Build.VERSION.SDK_INT >= 24) {
            return createLocaleContext(context, language);
        }else {
            return context;
        }
    }

    public static void applyLocale(Context context, String language) {
        // A null or empty code leaves the configuration untouched.
        if(TextUtils.isEmpty(language)) return;
        final Resources res = context.getResources();
        final Configuration config = res.getConfiguration();

        final Locale locale = localeFor(language);
        config.setLocale(locale);

        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Any code that matches none of the three languages falls back to simplified Chinese. language
     * must not be null, because equals is called on it.
     */
    public static Locale localeFor(String language) {
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        if(language.equals(Language.CHINESE.getCode())) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if(language.equals(Language.ENGLISH.getCode())) {
            locale = Locale.ENGLISH;
        } else if(language.equals(Language.CHINESE_TRADITIONAL.getCode())) {
            locale = Locale.TRADITIONAL_CHINESE;
        }
        return locale;
    }

    @TargetApi(24)
    public static Context createLocaleContext(Context context, String language) {
        Resources res = context.getResources();
        final Locale locale = localeFor(language);
        final Configuration config = res.getConfiguration();
        config.setLocale(locale);
        // Sets the locale list to this single locale, so resource lookup on API 24 and newer has
        // no other locale to fall back to.
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

}
