/*
 * Holds string keys shared between modules; EvvitraTopPullActivity reads its Intent payload under
 * topPull. The fields are plain static strings, and topPull and topPullDefault hold the same
 * value.
 */
package evvitra.cn.game.custom.fragment;

public final class ModuleKeys {
    public static String topPull = "m_top_pull";
    public static String topPullDefault = "m_top_pull";
    public static String icon = "m_icon";
    public static String user = "m_user";
    public static String image = "m_image";

    public static String recent = "m_recent";
    public static String multiGamesHorizontal = "m_multi_games_h";
    public static String multiGamesVertical = "m_multi_games_v";
    public static String multiGamesTop = "m_multi_games_top";
    public static String oneGame = "m_one_game";
    public static String allCategory = "m_all_category";

}
