/*
 * Health pickup whose action calls the player's hit with minus 500, a negative hit used as
 * healing.
 */
package com.welveria.bonuses;

import com.welveria.game.PlayState;
import com.torbeno.main.Game;

public class BonusHP extends BaseBonus {
    //Player health bonus
    static final float HEALVAL = 500;

    public BonusHP(float x, float y, PlayState state) {
        super(x, y, Game.res.tex_bonus_hp, new Runnable() {
            @Override
            public void run() {
                state.getPlayer().hit(-HEALVAL);
            }
        }, state);
    }
}
