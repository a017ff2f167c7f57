package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garvotro.easycontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleRuleTest {

    @Test
    public void languageCodesPickLocaleAndStrings() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleUtils.localeFor(Language.CHINESE.getCode()));
        assertEquals(Locale.ENGLISH, LocaleUtils.localeFor(Language.ENGLISH.getCode()));
        assertEquals(Locale.TRADITIONAL_CHINESE, LocaleUtils.localeFor(Language.CHINESE_TRADITIONAL.getCode()));
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleUtils.localeFor("fr"));

        Context app = RuntimeEnvironment.getApplication();
        assertEquals("使用说明", LocaleUtils.wrapContext(app, "ch").getString(R.string.explain_title));
        assertEquals("Help", LocaleUtils.wrapContext(app, "en").getString(R.string.explain_title));
        assertEquals("使用說明", LocaleUtils.wrapContext(app, "ch_tr").getString(R.string.explain_title));
    }
}
