/*
 * Chooses between English and Russian UI text once at startup and publishes it through public
 * static strings that other code reads directly. The constructor first looks up a saved choice in
 * libGDX preferences. A stored 0 or 1 picks the language and is passed to the platform resolver.
 * The stored default of -1 instead falls back to matching the given locale string. The chosen
 * Locale then drives one switch that copies each private per-language constant into its static
 * slot, and saveData writes the choice index back. The static text stays empty until an instance
 * is built, and building another instance re-reads preferences and overwrites every slot.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnoza.doodlebasket2.interfaces.IPlatformResolver;

/**
 * The only instance state is the preferences handle and the per-language constants; everything the
 * selection produces lives in static fields, shared by all instances and readable without one.
 */
public final class Language {
    /**
     * Starts as EN, but the constructor reassigns it to EN or RU on every path, so the other
     * Locale values never reach the text switch.
     */
    public static Locale language = Locale.EN;

    /**
     * languageItem mirrors the selected language as an index (0 English, 1 Russian).
     * languageSaveItem holds the stored choice, where -1 means none was saved; the constructor
     * loads it and saveData writes it back as it stands.
     */
    public static int languageItem = 0, languageSaveItem = -1;

    /**
     * Mutable text slots, empty until the constructor runs. Each has an English (_ENG or _EN) and
     * a Russian (_RUS or _RU) constant below. Adding a string therefore needs a slot here, two
     * constants and an assignment in both switch branches; a slot missing from a branch keeps its
     * previous value.
     */
    public static String GAME_SCORE = "", TOTAL_SCORE = "", GAME_BEST_SCORE = "";
    public static String GAME_BALL = "", GAME_POINT = "", GAME_OPEN_BALL = "";
    public static String SETTINGS_CONTROL = "", RATE = "", SAVE_GAME = "", RANK = "", RECORDS_NAME = "";
    public static String RECORDS_SCORES = "", INTERNET_CONNECTION = "", PROFILE_LOADING = "";
    public static String POPUP_SETTINGS = "", POPUP_SWISH = "", POPUP_POINTS_30 = "", POPUP_DISTANCE = "";
    public static String POPUP_NEXT = "", POPUP_MORE = "", POPUP_MOVEMENT = "", POPUP_SCORE_FLOOR_WALL = "";
    public static String GAME_MOVE = "", GAME_THROW = "", GAME_HIT = "", GAME_OVER = "";
    public static String PLAYER_WIN = "", YOU_WIN = "", GAME_HIT_FLOOR = "", GAME_HIT_WALL = "", GAME_HIT_FLOOR_WALL = "", GAME_WAIT = "";
    public static String GAME_PLAYER = "", GR_WAIT = "", SETTINGS_NUMBER_PLAYERS = "";
    public static String ENTER_NICKNAME = "", ENTER_WORD = "", OPPONENT_LEFT = "", YOUR_NICKNAME = "";
    public static String GAME_WORD = "", WORD = "";
    public static String POPUP_SIGN_IN_A = "", POPUP_SIGN_IN_L = "", POPUP_SIGN_IN_O = "", POPUP_SIGN_IN_GAME_CENTER = "";
    public static String QUICK_GAME = "", INVITE_PLAYERS = "", INVITATIONS = "", HAS_INVITED = "";
    public static String HELP_TITLE = "", HELP_RULES = "";
    public static String SELECT_MAP = "", EXIT_GAME = "", RESET_PROGRESS = "";
    public static String PRELOADER_TAP = "";
    public static String SUPPORT_BLUETOOTH = "", TURN_ON_BLUETOOTH = "";
    public static String THANKS_TO_APP_OF_THE_DAY = "";
    public static String SEARCH = "";
    public static String POLICY_TEXT = "", POLICY_ACCEPT = "";

    /**
     * Per-language source text, one English and one Russian constant per slot. They are read only
     * by the constructor's switch, which copies them into the static slots.
     */
    private final String GAME_SCORE_ENG ="score:", GAME_SCORE_RUS = "очки:";
    private final String TOTAL_SCORE_ENG = "total:", TOTAL_SCORE_RUS ="всего:";
    private final String GAME_BEST_SCORE_ENG = "best:", GAME_BEST_SCORE_RUS = "рекорд:";
    private final String GAME_BALL_ENG = "ball +", GAME_BALL_RUS = "мяч +";
    private final String GAME_POINT_ENG = "+points", GAME_POINT_RUS = "+точки";
    private final String GAME_OPEN_BALL_ENG = "New ball opened!", GAME_OPEN_BALL_RUS = "открыт новый мяч!";
    private final String SETTINGS_CONTROL_ENG = "control:", SETTINGS_CONTROL_RUS = "управление:";
    private final String RATE_ENG = "If you liked this game, please rate it.",
                         RATE_RUS = "Если Вам понравилась игра, пожалуйста проголосуйте за нее.";
    private final String SAVE_GAME_ENG = "You have a saved game. Resume game?",
                         SAVE_GAME_RUS = "У Вас есть незаконченная игра. Продолжить?";
    private final String RANK_ENG = "You rank: ", RANK_RUS = "Ваш рейтинг: ";
    private final String RECORDS_NAME_ENG = "name", RECORDS_NAME_RUS = "имя";
    private final String RECORDS_SCORES_ENG = "scores", RECORDS_SCORES_RUS = "очки";
    private final String INTERNET_CONNECTION_ENG = "You have no Internet connection",
                         INTERNET_CONNECTION_RUS = "У Вас нет подключения к интернету";
    private final String PROFILE_LOADING_ENG = "loading", PROFILE_LOADING_RUS = "загрузка";
    private final String POPUP_SETTINGS_ENG = "You can change control mode in the Settings Menu.",
                         POPUP_SETTINGS_RUS = "Вы можете изменить управление в меню настроек.";
    private final String POPUP_SWISH_ENG = "For a swish you get an additional ball. For 3 swishes you get a big basket for 3 shots.",
                         POPUP_SWISH_RUS = "За чистое попадание в кольцо дополнительный мяч. За 3 чистых попаданий подряд - большая корзина на 3 броска.";
    private final String POPUP_POINTS_30_ENG = "For five successive scores you get all dots for 3 shots. For 10 successive scores - 50 dots for 3 shots.",
                         POPUP_POINTS_30_RUS = "За 5 попаданий подряд - все точки на 3 броска. За 10 попаданий подряд - 50 точек на 3 броска.";
    private final String POPUP_DISTANCE_ENG = "For distance shooting you receive more points.",
                         POPUP_DISTANCE_RUS = "За дальние броски больше очков.";
    private final String POPUP_NEXT_ENG = "The next after the successful shot brings you more points.",
                         POPUP_NEXT_RUS = "Следующий после попадания мяч принесет больше очков, чем предыдущий.";
    private final String POPUP_MORE_ENG = "The less spots there are, the more points you get for each shot.",
                         POPUP_MORE_RUS = "Чем меньше точек осталось, тем больше очков за попадание.";
    private final String POPUP_MOVEMENT_ENG = "You can start the movement by touching the screen at any spot.",
                         POPUP_MOVEMENT_RUS = "Начинать движение пальцем можно с любого места на экране.";
    private final String POPUP_SCORE_FLOOR_WALL_ENG = "Floor ball brings 10 additional points. Wall ball multiplies your points by 3. Floor and wall ball multiplies your points by 4.",
                         POPUP_SCORE_FLOOR_WALL_RUS = "Бросок от пола принесет дополнительно 10 очков. Бросок от стены умножит полученные очки на 3. Бросок от стены и пола умножит полученные очки на 4.";
    private final String GAME_MOVE_ENG = "move!", GAME_MOVE_RUS = "двигай!";
    private final String GAME_THROW_ENG = "shoot!", GAME_THROW_RUS = "бросай!";
    private final String GAME_HIT_ENG = "try to score!", GAME_HIT_RUS = "попади!";
    private final String GAME_OVER_ENG = "You lost!", GAME_OVER_RUS = "Вы проиграли!";
    private final String PLAYER_WIN_ENG = "won!", PLAYER_WIN_RUS = "победил!";
    private final String YOU_WIN_ENG = "You won!", YOU_WIN_RUS = "Вы победили!";
    private final String GAME_HIT_FLOOR_ENG = "shoot from floor!", GAME_HIT_FLOOR_RUS = "попади от пола!";
    private final String GAME_HIT_WALL_ENG = "shoot from wall!", GAME_HIT_WALL_RUS = "попади от стены!";
    private final String GAME_HIT_FLOOR_WALL_ENG = "shoot from floor and wall!", GAME_HIT_FLOOR_WALL_RUS = "попади от пола и стены!";
    private final String GAME_WAIT_ENG = "wait!", GAME_WAIT_RUS = "жди!";
    private final String GAME_PLAYER_ENG = "Player", GAME_PLAYER_RUS = "Игрок";
    private final String GR_WAIT_ENG = "Please wait", GR_WAIT_RUS = "Пожалуйста, ждите";
    private final String SETTINGS_NUMBER_PLAYERS_ENG = "number of players", SETTINGS_NUMBER_PLAYERS_RUS = "количество игроков";
    private final String ENTER_NICKNAME_ENG = "Type name:", ENTER_NICKNAME_RUS = "Введите имя игрока:";
    private final String ENTER_WORD_ENG = "Type game word:", ENTER_WORD_RUS = "Введите игровое слово:";
    private final String OPPONENT_LEFT_ENG = "Opponent has left the game.", OPPONENT_LEFT_RUS = "Соперник покинул игру.";
    private final String YOUR_NICKNAME_ENG = "Your nickname:", YOUR_NICKNAME_RUS = "Ваш никнейм:";
    private final String GAME_WORD_ENG = "Game word:", GAME_WORD_RUS = "Игровое слово:";
    private final String WORD_ENG = "horse", WORD_RUS = "козёл";
    private final String POPUP_SIGN_IN_A_ENG = "Sign in with Google account to get Achievements.",
                         POPUP_SIGN_IN_A_RUS = "Войдите в Google аккаунт, чтобы зарабатывать достижения.";
    private final String POPUP_SIGN_IN_L_ENG = "Sign in with Google account to enroll in Leaderboards.",
                         POPUP_SIGN_IN_L_RUS = "Войдите в Google аккаунт, чтобы участвовать в рейтинге игроков.";
    private final String POPUP_SIGN_IN_O_ENG = "Sign in with Google account to play online.",
                         POPUP_SIGN_IN_O_RUS = "Войдите в Google аккаунт, чтобы играть онлайн.";
    private final String POPUP_SIGN_IN_GAME_CENTER_ENG = "Sign in with Game Center account.",
                         POPUP_SIGN_IN_GAME_CENTER_RUS = "Войдите в Game Center аккаунт.";
    private final String QUICK_GAME_ENG = "Quick Game", QUICK_GAME_RUS = "Быстрая игра";
    private final String INVITE_PLAYERS_ENG = "Invite Players", INVITE_PLAYERS_RUS = "Пригласить игроков";
    private final String INVITATIONS_ENG = "Invitations", INVITATIONS_RUS = "Приглашения";
    /**
     * From here on the suffixes are _EN and _RU instead of _ENG and _RUS; the switch names each
     * constant explicitly, so a misspelled suffix fails to compile rather than picking the wrong
     * text.
     */
    private final String HAS_INVITED_EN = "is inviting you to the game.", HAS_INVITED_RU = "пригласил Вас сыграть в игру.";
    private final String HELP_TITLE_EN = "RULES", HELP_TITLE_RU = "ПРАВИЛА";
    /**
     * Compile-time concatenation keeps this a single constant; the \n sequences put line breaks
     * into the resulting string.
     */
    private final String HELP_RULES_EN = "Players shoot the ball in turns.  If the ball misses the basket the player gets a minus (one letter of the game word opens). " +
            "If a player scores, the next one shoots from the same place and the same way (floor, wall, floor and wall).\n Ball priorities: \n " +
            "simple shot - 1; " +
            "floor ball - 2; " +
            "wall ball - 3; " +
            "floor and wall ball - 4. \n " +
            "The one who fails to score the fixed number of balls (5) loses the game and drops out. The game lasts until one of the two last competitors wins.";
    /**
     * Same layout as the English rules, but the sentences come in a different order, so edits to
     * one version have to be matched by hand in the other.
     */
    private final String HELP_RULES_RU = "Игроки поочерёдно бросают в корзину мяч. После удачного броска, следующий игрок должен бросать " +
            "мяч с того же места. Если его мяч не попадает в цель, игрок получает минус (открывается одна буква игрового слова), " +
            "если попадает, то следующий игрок также бросает с этого же места. Проигрывает и выбывает тот, " +
            "кто не забросил мяч условленное число раз (5). Игра продолжается до тех пор, пока не победит один из двух последних оставшихся игроков. " +
            "Повторять результативный бросок нужно не только с той же позиции, но и тем же способом (от пола, от стены или от пола и стены).\n " +
            "Приоритеты заброшенных мячей: \n1 - просто заброшенный мяч, 2 - мяч, заброшенный от пола, 3 - мяч, заброшенный от стены, \n4 - мяч, заброшенный от стены и пола.";
    private final String SELECT_MAP_EN = "select theme:", SELECT_MAP_RU = "выбор карты:";
    private final String EXIT_GAME_EN = "Are you sure you want to quit?", EXIT_GAME_RU = "Вы действительно хотите выйти?";
    private final String RESET_PROGRESS_EN = "Continue discarding ongoing progress?",
                         RESET_PROGRESS_RU = "Вы действительно хотите сбросить текущий прогресс?";
    private final String PRELOADER_TAP_EN = "tap the screen to continue", PRELOADER_TAP_RU = "коснитесь экрана, чтобы продолжить";
    private final String SUPPORT_BLUETOOTH_EN = "Your device does not support Bluetooth.",
                        SUPPORT_BLUETOOTH_RU = "Блютуз не поддерживается вашим устройством.";
    private final String TURN_ON_BLUETOOTH_EN = "Bluetooth must be turned on.",
                         TURN_ON_BLUETOOTH_RU = "Блютуз должен быть включен.";
    private final String THANKS_TO_APP_OF_THE_DAY_EN = "You have now the Pro version, thanks to App of the Day";
    private final String THANKS_TO_APP_OF_THE_DAY_RU = "Благодаря Приложению дня теперь у вас есть полная версия";
    private final String SEARCH_EN = "Search...", SEARCH_RU = "Поиск...";
    private final String POLICY_TEXT_EN = "To play, please accept the privacy policy.",
                         POLICY_TEXT_RU = "Чтобы играть, пожалуйста, примите политику конфиденциальности.";
    private final String POLICY_ACCEPT_EN = "Accept", POLICY_ACCEPT_RU = "Принять";

    /**
     * Handle to the "prefsLanguage" store, opened in the constructor and reused by saveData for
     * the same key.
     */
    private Preferences prefsLanguage;

    /**
     * Only EN and RU have text in this class; the remaining values have no case in the switch, so
     * selecting one there would leave every text slot unchanged.
     */
    public enum Locale {EN, RU, DE, IT, FR, ES, PT, JA, KO, ZH_TW, ZH_CN}

    /**
     * locale is consulted only when no choice is saved, and platformResolver is called only when
     * one is.
     */
    public Language(String locale, IPlatformResolver platformResolver) {
        // Must come first, because both the lookup below and the final saveData call use this
        // handle.
        prefsLanguage = Gdx.app.getPreferences("prefsLanguage");
        // A missing key yields -1, the marker for no saved choice.
        languageSaveItem = prefsLanguage.getInteger("languageSaveItem", -1);

        if (languageSaveItem != -1) {
            // Any stored value other than 1, including an out-of-range number such as 7, falls
            // into the combined 0/default branch and selects English.
            switch (languageSaveItem) {
                case 0:
                default:
                    language = Locale.EN;
                    languageItem = 0;
                    // Passes the language code with an empty second argument; the locale-detection
                    // branch below makes no such call.
                    platformResolver.setLanguage("en", "");
                    break;
                case 1:
                    // A saved 1 sets both the enum and the index to Russian, keeping the two in
                    // step.
                    language = Locale.RU;
                    languageItem = 1;
                    platformResolver.setLanguage("ru", "");
                    break;
            }
        } else {
            // Case-sensitive substring search for either spelling: "ru_RU" or "RU" gives Russian,
            // "en_US" gives English, and a mixed-case "Ru" does not match. A null locale would
            // throw here, but only on this path.
            if (locale.indexOf("ru") != -1 || locale.indexOf("RU") != -1) {
                // Detection sets language and languageItem but leaves languageSaveItem at -1.
                language = Locale.RU;
                languageItem = 1;
            } else {
                language = Locale.EN;
                languageItem = 0;
            }
        }
        // By now language is EN or RU, so exactly one branch runs and copies every text slot.
        switch (language) {
            case RU:
                GAME_SCORE = GAME_SCORE_RUS;
                TOTAL_SCORE = TOTAL_SCORE_RUS;
                GAME_BEST_SCORE = GAME_BEST_SCORE_RUS;
                GAME_BALL = GAME_BALL_RUS;
                GAME_POINT = GAME_POINT_RUS;
                GAME_OPEN_BALL = GAME_OPEN_BALL_RUS;
                SETTINGS_CONTROL = SETTINGS_CONTROL_RUS;
                RATE = RATE_RUS;
                SAVE_GAME = SAVE_GAME_RUS;
                RANK = RANK_RUS;
                RECORDS_NAME = RECORDS_NAME_RUS;
                RECORDS_SCORES = RECORDS_SCORES_RUS;
                INTERNET_CONNECTION = INTERNET_CONNECTION_RUS;
                PROFILE_LOADING = PROFILE_LOADING_RUS;
                POPUP_SETTINGS = POPUP_SETTINGS_RUS;
                POPUP_SWISH = POPUP_SWISH_RUS;
                POPUP_POINTS_30 = POPUP_POINTS_30_RUS;
                POPUP_DISTANCE = POPUP_DISTANCE_RUS;
                POPUP_NEXT = POPUP_NEXT_RUS;
                POPUP_MORE = POPUP_MORE_RUS;
                POPUP_MOVEMENT = POPUP_MOVEMENT_RUS;
                POPUP_SCORE_FLOOR_WALL = POPUP_SCORE_FLOOR_WALL_RUS;
                POPUP_SIGN_IN_A = POPUP_SIGN_IN_A_RUS;
                POPUP_SIGN_IN_L = POPUP_SIGN_IN_L_RUS;
                POPUP_SIGN_IN_O = POPUP_SIGN_IN_O_RUS;
                POPUP_SIGN_IN_GAME_CENTER = POPUP_SIGN_IN_GAME_CENTER_RUS;
                GAME_MOVE = GAME_MOVE_RUS;
                GAME_THROW = GAME_THROW_RUS;
                GAME_HIT = GAME_HIT_RUS;
                GAME_HIT_FLOOR = GAME_HIT_FLOOR_RUS;
                GAME_HIT_WALL = GAME_HIT_WALL_RUS;
                GAME_HIT_FLOOR_WALL = GAME_HIT_FLOOR_WALL_RUS;
                GAME_WAIT = GAME_WAIT_RUS;
                GAME_PLAYER = GAME_PLAYER_RUS;
                GAME_OVER = GAME_OVER_RUS;
                PLAYER_WIN = PLAYER_WIN_RUS;
                YOU_WIN = YOU_WIN_RUS;
                GR_WAIT = GR_WAIT_RUS;
                SETTINGS_NUMBER_PLAYERS = SETTINGS_NUMBER_PLAYERS_RUS;
                ENTER_NICKNAME = ENTER_NICKNAME_RUS;
                ENTER_WORD = ENTER_WORD_RUS;
                OPPONENT_LEFT = OPPONENT_LEFT_RUS;
                YOUR_NICKNAME = YOUR_NICKNAME_RUS;
                GAME_WORD = GAME_WORD_RUS;
                WORD = WORD_RUS;
                QUICK_GAME = QUICK_GAME_RUS;
                INVITE_PLAYERS = INVITE_PLAYERS_RUS;
                INVITATIONS = INVITATIONS_RUS;
                HAS_INVITED = HAS_INVITED_RU;
                HELP_TITLE = HELP_TITLE_RU;
                HELP_RULES = HELP_RULES_RU;
                SELECT_MAP = SELECT_MAP_RU;
                EXIT_GAME = EXIT_GAME_RU;
                RESET_PROGRESS = RESET_PROGRESS_RU;
                PRELOADER_TAP = PRELOADER_TAP_RU;
                SUPPORT_BLUETOOTH = SUPPORT_BLUETOOTH_RU;
                TURN_ON_BLUETOOTH = TURN_ON_BLUETOOTH_RU;
                THANKS_TO_APP_OF_THE_DAY = THANKS_TO_APP_OF_THE_DAY_RU;
                SEARCH = SEARCH_RU;
                POLICY_TEXT = POLICY_TEXT_RU;
                POLICY_ACCEPT = POLICY_ACCEPT_RU;
                break;
            // English branch, listing the same slots in the same order as the Russian one; keeping
            // the order parallel makes an omitted slot easy to spot.
            case EN:
                GAME_SCORE = GAME_SCORE_ENG;
                TOTAL_SCORE = TOTAL_SCORE_ENG;
                GAME_BEST_SCORE = GAME_BEST_SCORE_ENG;
                GAME_BALL = GAME_BALL_ENG;
                GAME_POINT = GAME_POINT_ENG;
                GAME_OPEN_BALL = GAME_OPEN_BALL_ENG;
                SETTINGS_CONTROL = SETTINGS_CONTROL_ENG;
                RATE = RATE_ENG;
                SAVE_GAME = SAVE_GAME_ENG;
                RANK = RANK_ENG;
                RECORDS_NAME = RECORDS_NAME_ENG;
                RECORDS_SCORES = RECORDS_SCORES_ENG;
                INTERNET_CONNECTION = INTERNET_CONNECTION_ENG;
                PROFILE_LOADING = PROFILE_LOADING_ENG;
                POPUP_SETTINGS = POPUP_SETTINGS_ENG;
                POPUP_SWISH = POPUP_SWISH_ENG;
                POPUP_POINTS_30 = POPUP_POINTS_30_ENG;
                POPUP_DISTANCE = POPUP_DISTANCE_ENG;
                POPUP_NEXT = POPUP_NEXT_ENG;
                POPUP_MORE = POPUP_MORE_ENG;
                POPUP_MOVEMENT = POPUP_MOVEMENT_ENG;
                POPUP_SCORE_FLOOR_WALL = POPUP_SCORE_FLOOR_WALL_ENG;
                POPUP_SIGN_IN_A = POPUP_SIGN_IN_A_ENG;
                POPUP_SIGN_IN_L = POPUP_SIGN_IN_L_ENG;
                POPUP_SIGN_IN_O = POPUP_SIGN_IN_O_ENG;
                POPUP_SIGN_IN_GAME_CENTER = POPUP_SIGN_IN_GAME_CENTER_ENG;
                GAME_MOVE = GAME_MOVE_ENG;
                GAME_THROW = GAME_THROW_ENG;
                GAME_HIT = GAME_HIT_ENG;
                GAME_HIT_FLOOR = GAME_HIT_FLOOR_ENG;
                GAME_HIT_WALL = GAME_HIT_WALL_ENG;
                GAME_HIT_FLOOR_WALL = GAME_HIT_FLOOR_WALL_ENG;
                GAME_WAIT = GAME_WAIT_ENG;
                GAME_PLAYER = GAME_PLAYER_ENG;
                GAME_OVER = GAME_OVER_ENG;
                PLAYER_WIN = PLAYER_WIN_ENG;
                YOU_WIN = YOU_WIN_ENG;
                GR_WAIT = GR_WAIT_ENG;
                SETTINGS_NUMBER_PLAYERS = SETTINGS_NUMBER_PLAYERS_ENG;
                ENTER_NICKNAME = ENTER_NICKNAME_ENG;
                ENTER_WORD = ENTER_WORD_ENG;
                OPPONENT_LEFT = OPPONENT_LEFT_ENG;
                YOUR_NICKNAME = YOUR_NICKNAME_ENG;
                GAME_WORD = GAME_WORD_ENG;
                WORD = WORD_ENG;
                QUICK_GAME = QUICK_GAME_ENG;
                INVITE_PLAYERS = INVITE_PLAYERS_ENG;
                INVITATIONS = INVITATIONS_ENG;
                HAS_INVITED = HAS_INVITED_EN;
                HELP_TITLE = HELP_TITLE_EN;
                HELP_RULES = HELP_RULES_EN;
                SELECT_MAP = SELECT_MAP_EN;
                EXIT_GAME = EXIT_GAME_EN;
                RESET_PROGRESS = RESET_PROGRESS_EN;
                PRELOADER_TAP = PRELOADER_TAP_EN;
                SUPPORT_BLUETOOTH = SUPPORT_BLUETOOTH_EN;
                TURN_ON_BLUETOOTH = TURN_ON_BLUETOOTH_EN;
                THANKS_TO_APP_OF_THE_DAY = THANKS_TO_APP_OF_THE_DAY_EN;
                SEARCH = SEARCH_EN;
                POLICY_TEXT = POLICY_TEXT_EN;
                POLICY_ACCEPT = POLICY_ACCEPT_EN;
                break;
        }
        // Writes languageSaveItem as loaded, since the constructor never changes it; after
        // auto-detection -1 is stored again, so the next launch detects from the locale once more.
        saveData();
    }

    /**
     * Persists languageSaveItem under the key the constructor reads. Setting languageSaveItem to 0
     * or 1 before calling this fixes that language for later constructions, regardless of locale.
     */
    public void saveData() {
        prefsLanguage.putInteger("languageSaveItem", languageSaveItem);
        // libGDX preferences hold puts in memory until flush writes them to storage, so without it
        // the value can be lost when the app exits.
        prefsLanguage.flush();
    }
}
