/*
 * Routes raw input to MenuState: each touch is converted from screen pixels to menu coordinates
 * and handed to onClick, and the Back key quits.
 */
package com.welveria.menu;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

/**
 * Hands the menu its taps in menu coordinates; Back quits.
 */
public class MenuInputProcessor extends InputAdapter {
    private MenuState menu;

    public MenuInputProcessor(MenuState menu) {
        this.menu = menu;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        menu.onClick(menu.touchToRealX(screenX), menu.touchToRealY(screenY));
        // Returning true marks every touch as handled.
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {
            menu.quit();
            return true;
        }
        // Other keys fall through to InputAdapter, which reports them as not handled.
        return super.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back's release is consumed too, as its press already quit.
        if (keycode == Keys.BACK)
            return true;
        return super.keyUp(keycode);
    }
}
