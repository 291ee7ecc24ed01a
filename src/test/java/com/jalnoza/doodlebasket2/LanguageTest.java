package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnoza.doodlebasket2.resolvers.PlatformResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * Language's choice between the saved index "languageSaveItem" and the device locale string.
 */
public class LanguageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Locale defaultLocale;
    private final PlatformResolver resolver = new PlatformResolver();

    @Before
    public void setUp() {
        defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        PrefsApp.install(tmp.getRoot());
    }

    @After
    public void tearDown() {
        Gdx.app = null;
        Locale.setDefault(defaultLocale);
    }

    private static void saveChoice(int item) {
        Preferences p = Gdx.app.getPreferences("prefsLanguage");
        p.putInteger("languageSaveItem", item);
        p.flush();
    }

    /** Without a saved choice, "ru" or "RU" in the locale picks Russian; setLanguage is not called. */
    @Test
    public void localeWithRuPicksRussianElseEnglish() {
        new Language("ru_RU", resolver);
        assertEquals(Language.Locale.RU, Language.language);
        assertEquals(1, Language.languageItem);
        assertEquals("Игрок", Language.GAME_PLAYER);

        // The locale choice is not stored, so the next start reads the locale again.
        new Language("en_US", resolver);
        assertEquals(Language.Locale.EN, Language.language);
        assertEquals(0, Language.languageItem);
        assertEquals("Player", Language.GAME_PLAYER);

        new Language("be_RU", resolver);
        assertEquals(Language.Locale.RU, Language.language);
        assertEquals(Locale.GERMANY, Locale.getDefault());
    }

    @Test
    public void savedRussianOverridesLocale() {
        saveChoice(1);
        new Language("en_US", resolver);
        assertEquals(Language.Locale.RU, Language.language);
        assertEquals(1, Language.languageItem);
        assertEquals("козёл", Language.WORD);
        assertEquals("ru", Locale.getDefault().getLanguage());
    }

    /** A saved index other than 0 or 1 counts as English and stays saved as it was. */
    @Test
    public void unknownSavedIndexPicksEnglish() {
        saveChoice(5);
        new Language("ru_RU", resolver);
        assertEquals(Language.Locale.EN, Language.language);
        assertEquals(0, Language.languageItem);
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals(5, Gdx.app.getPreferences("prefsLanguage").getInteger("languageSaveItem"));
    }
}
