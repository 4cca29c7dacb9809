/*
 * Cash pickup whose action deposits into the player's account an amount that grows with the level
 * id.
 */
package com.welveria.bonuses;

import com.welveria.game.PlayState;
import com.torbeno.main.Game;

/**
 * Money treasure!
 */
public class BonusCash extends BaseBonus {
    public BonusCash(float x, float y, PlayState state) {
        super(x, y, Game.res.tex_bonus_cash, new Runnable() {
            @Override
            public void run() {
                int DEPOSITVAL = 50;
                int id = state.getLevelId();
                // Later checks override earlier ones: level 12 passes the 5 and 10 tests, so it
                // deposits 200.
                if (id > 5) DEPOSITVAL = 100;
                if (id > 10) DEPOSITVAL = 200;
                if (id > 15) DEPOSITVAL = 300;
                if (id > 20) DEPOSITVAL = 500;
                state.getPlayer().getInfo().Deposit(DEPOSITVAL);
            }
        }, state);
    }
}
