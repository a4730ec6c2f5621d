/*
 * Sets both the JVM default locale and the app resources' locale to one language, so that later
 * resource lookups use it.
 */
package td.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.m2.m2frame.AppActivity;

import java.util.Locale;

/**
 * 游戏内切换语言
 */
public class MultiLanguageUtils {

    /**
     * language 为语言标签, 例如 "en", "zh-CN" 或 "zh_TW"
     */
    public static void selectLanguage(String language) {
        // forLanguageTag reads only hyphens, so "zh_TW" is first turned into "zh-TW".
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        Locale.setDefault(locale);
        Resources resources = AppActivity.getActivity().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
