/*
 * Maps numeric game codes to game kinds: 1, 2 and 3 map to their constants, and anything else,
 * such as parse(7), gives Unknown.
 */
package rendatro.cn.widget.im;

public enum  GameType {
    FingerGuessing(1),
    PlayDice(2),
    TossGoldCoin(3),
    Unknown(-1);
    public int type;
    GameType(int gameType){
        type = gameType;
    }

    public static GameType parse(String gameType){
        // Integer.parseInt throws NumberFormatException on non-numeric text, so such input throws
        // instead of returning Unknown.
        return parse(Integer.parseInt(gameType));
    }
    public static GameType parse(int gameType){
        for (GameType g:GameType.values()){
            if (gameType == g.type){
                return g;
            }
        }
        return GameType.Unknown;
    }
}
