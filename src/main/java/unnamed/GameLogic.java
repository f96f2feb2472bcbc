/*
 * Runs a side-scrolling street brawl on a phone canvas: a five-item menu, four levels of three
 * enemy waves each, and an end screen. The canvas's loop calls paint once a frame. paint first
 * advances play through step (movement, scrolling, spawning, enemy hits, level end) and then draws
 * the current state. keyPressed turns each key code into a flag number with keyIndex and stores it
 * in the static flags that step reads for held movement. It also fires one-shot actions such as
 * attacks, jumps, rolls and the special at once. Player, enemies and weapon use world x;
 * subtracting viewX gives screen x.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import stone.RollerMIDlet;

/**
 * 游戏画面管理器: the menu, the four levels of the street and the end screen. The canvas's loop
 * repaints every frame; paint steps the game (not while paused) and draws it.
 */
public class GameLogic {

    // 按键标志, 依次为 keyIndex 的号 1-21; rollLeft/rollRight 为正在向左/向右前滚
    public static boolean keyNum0, keyNum1, keyNum2, keyNum3, keyNum4, keyNum5, keyNum6, keyNum7,
            keyNum8, keyNum9, keyUp, keyDown, keyLeft, keyRight, keyFire, keySoftLeft, keySoftRight,
            keyStar, keyPound, rollLeft, rollRight;
    /**
     * While true, paint neither steps play nor counts down the clear timer, and the next key press
     * only clears it.
     */
    public static boolean paused;

    public int frameTick; // 1-5, counted by the canvas's loop
    public int score; // 得分

    public static final int MENU = 0, PLAY = 1, CLEAR = 2, END = 3; // state
    /**
     * JUMP is both the jump length in frames and the factor in the jump-height arc.
     */
    public static final int LEVELS = 4, WAVES = 3, MAX_HP = 100, SPECIAL_COST = 20, JUMP = 10;
    private static final String[] MENU_ITEMS = {"开始游戏", "高分榜", "游戏帮助", "关于", "退出游戏"};

    private GameCanvas canvas;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int width, height, top, bottom; // 街道在top与bottom之间

    public int state, cursor, timer;
    // 玩家(世界坐标)、跳起与前滚的剩余帧、手中武器的剩余次数、地上武器(wx<0为无)、卷屏、已出的波数
    public int px, py, facing, hp, jump, jumpDx, roll, tapDir, tapTimer, weaponHits, wx, wy;
    public int viewX, wave;
    // 敌人: 世界坐标与血量, 前enemies个有效 (一波至多 (LEVELS + 1) / 2 + WAVES - 1 个)
    public int enemies;
    /**
     * Sized LEVELS + WAVES = 7, above the largest wave of 4 (level 4, third wave: (4 + 1) / 2 +
     * 2).
     */
    public int[] ex = new int[LEVELS + WAVES], ey = new int[LEVELS + WAVES],
            ehp = new int[LEVELS + WAVES];

    public GameLogic(GameCanvas canvas) {
        this.canvas = canvas;
        width = GameCanvas.screenWidth;
        height = GameCanvas.screenHeight;
        // For a 320-pixel-high screen the street spans y 160 to 290.
        top = height / 2;
        bottom = height - 30;
    }

    /**
     * Puts the player at x 20, mid-street, facing right with full hp, and clears waves, scroll and
     * roll; score is left alone, so it carries from level to level.
     */
    public void startLevel(int n) {
        GameCanvas.level = n;
        state = PLAY;
        hp = MAX_HP;
        px = 20;
        py = (top + bottom) / 2;
        facing = 1;
        jump = roll = tapTimer = weaponHits = viewX = wave = enemies = 0;
        rollLeft = rollRight = false;
        // 每关街上有一件武器
        wx = 100;
        wy = py;
    }

    public void paint(Graphics g) {
        // A CLEAR state set with timer 20 starts the next level after 20 unpaused frames.
        if (!paused) {
            if (state == PLAY) {
                step();
            } else if (state == CLEAR && --timer == 0) {
                startLevel(GameCanvas.level + 1);
            }
        }
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 255, 255);
        if (state == MENU) {
            g.drawString("游戏菜单", width / 2, height / 8, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < MENU_ITEMS.length; i++) {
                int y = height / 3 + i * 22;
                if (i == cursor) {
                    g.setColor(0x00AB9D);
                    g.fillRect(width / 2 - 40, y - 2, 80, 20);
                    g.setColor(255, 255, 255);
                }
                g.drawString(MENU_ITEMS[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
        } else if (state == END) {
            // hp above zero at END means the last level was cleared; any other END came from hp
            // running out.
            g.drawString(hp > 0 ? "任务完成" : "游戏结束", width / 2, height / 3, Graphics.TOP | Graphics.HCENTER);
            g.drawString("得分: " + score, width / 2, height / 3 + 20, Graphics.TOP | Graphics.HCENTER);
            g.drawString("按任意键返回", width / 2, height / 3 + 40, Graphics.TOP | Graphics.HCENTER);
        } else {
            drawStreet(g);
        }
        if (paused) {
            g.setColor(255, 255, 0);
            g.drawString("暂停", width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }

    private void drawStreet(Graphics g) {
        g.setColor(0x606060);
        g.fillRect(0, top - 20, width, bottom - top + 24);
        // 路面标线随卷屏移动
        g.setColor(0xA0A0A0);
        // Starting at -(viewX % 40) pins a dash every 40 px to the world: at viewX 55 the first
        // dash is drawn at x -15.
        for (int x = -(viewX % 40); x < width; x += 40) {
            g.fillRect(x, bottom + 2, 20, 2);
        }
        g.setColor(0xFFD700);
        if (wx >= 0) {
            g.fillRect(wx - viewX - 6, wy - 3, 12, 3);
        }
        g.setColor(0xD03030);
        for (int i = 0; i < enemies; i++) {
            g.fillRect(ex[i] - viewX - 6, ey[i] - 22, 12, 22);
        }
        int x = px - viewX;
        // The arc is jump × (JUMP − jump): 0 at take-off and landing, 25 px at jump 5.
        int y = py - jump * (JUMP - jump); // 跳起的高度
        g.setColor(0x3070F0);
        if (rollLeft || rollRight) {
            g.fillRect(x - 8, y - 10, 16, 10);
        } else {
            g.fillRect(x - 6, y - 24, 12, 24);
        }
        if (weaponHits > 0) {
            g.setColor(0xFFD700);
            g.fillRect(facing > 0 ? x + 6 : x - 18, y - 16, 12, 3);
        }
        g.setColor(255, 255, 255);
        g.drawString("第" + GameCanvas.level + "关 生命" + hp + " 得分" + score, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("菜单", width - 30, height - 20, 0);
        if (state == CLEAR) {
            g.drawString("第" + GameCanvas.level + "关 过关!", width / 2, height / 4, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // 一帧: 玩家移动, 卷屏, 敌人出现、走近、攻击, 过关与结束
    private void step() {
        // The double-tap window closes 5 frames after a tap.
        if (tapTimer > 0) {
            tapTimer--;
        }
        // roll is decremented before moving, so roll 6 gives five 8-px frames (40 px), and the
        // flags clear on the sixth.
        if (roll > 0 && --roll == 0) {
            rollLeft = rollRight = false;
        }
        // Rolling, then jumping, take over movement; held keys move the player only when neither
        // is under way.
        if (rollLeft) {
            px -= 8;
        } else if (rollRight) {
            px += 8;
        } else if (jump > 0) {
            px += jumpDx;
            jump--;
        } else {
            if (keyNum4 || keyLeft) {
                px -= 3;
                facing = -1;
            }
            // With left and right both held they cancel out and facing ends at 1.
            if (keyNum6 || keyRight) {
                px += 3;
                facing = 1;
            }
            if (keyNum2 || keyUp) {
                py -= 2;
            }
            if (keyNum8 || keyDown) {
                py += 2;
            }
        }
        py = Math.max(top, Math.min(bottom, py));
        // 敌人未清时画面不动, 前路不通
        px = Math.max(viewX + 10, Math.min(viewX + width - 10, px));
        // With no enemies the view follows, keeping the player at the screen centre once past it.
        if (enemies == 0 && px > viewX + width / 2) {
            viewX = px - width / 2;
        }
        // Waves start at world x 150, 400 and 650 and hold (level + 1) / 2 + wave enemies: 1, 2, 3
        // on level 1 and 2, 3, 4 on level 4.
        if (enemies == 0 && wave < WAVES && px >= 150 + wave * 250) {
            enemies = (GameCanvas.level + 1) / 2 + wave;
            for (int i = 0; i < enemies; i++) {
                // Even indexes enter beyond the right edge, odd beyond the left, 8 px further per
                // index; y is (i × 19) mod street height below top, so it stays on the street.
                ex[i] = i % 2 == 0 ? viewX + width + 10 + i * 8 : viewX - 10 - i * 8;
                ey[i] = top + i * 19 % (bottom - top);
                ehp[i] = 20 + 10 * GameCanvas.level;
            }
            wave++;
        }
        boolean safe = jump > 0 || rollLeft || rollRight;
        for (int i = 0; i < enemies; i++) {
            int dx = px - ex[i];
            // Enemies walk 2 px a frame toward the player and stop within 18 px, inside the 20-px
            // hit range; in y they close 1 px a frame.
            if (dx > 18) {
                ex[i] += 2;
            } else if (dx < -18) {
                ex[i] -= 2;
            }
            ey[i] += py > ey[i] ? 1 : py < ey[i] ? -1 : 0;
            // Hits land only on frames with frameTick 5 and cost 1 + level hp; the first enemy in
            // range, in array order, is the one that hits.
            if (frameTick == 5 && !safe && Math.abs(px - ex[i]) <= 20 && Math.abs(py - ey[i]) <= 8) {
                hp -= 1 + GameCanvas.level;
                safe = true; // 每拍只挨一下
            }
        }
        // paint stops calling step once state is not PLAY, so END or CLEAR is set only once.
        if (hp <= 0 || (wave == WAVES && enemies == 0 && GameCanvas.level == LEVELS)) {
            state = END;
            RollerMIDlet.instance.highScores.addScore(score);
        } else if (wave == WAVES && enemies == 0) {
            state = CLEAR;
            timer = 20;
        }
    }

    // 敌人受击: 掉血、被击退, 血尽则倒下并计分
    private void hurt(int i, int damage, int dir) {
        ehp[i] -= damage;
        ex[i] += dir * 16;
        if (ehp[i] <= 0) {
            // The last enemy fills the freed slot, so the list stays packed but reorders; a caller
            // that keeps looping must go from the end.
            enemies--;
            ex[i] = ex[enemies];
            ey[i] = ey[enemies];
            ehp[i] = ehp[enemies];
            score += 100;
        }
    }

    private void attack() {
        // Needs empty hands, a weapon on the ground and the player within 10 px in x and 8 in y;
        // the press is spent on the pickup.
        if (weaponHits == 0 && wx >= 0 && Math.abs(px - wx) <= 10 && Math.abs(py - wy) <= 8) {
            // 捡武器
            weaponHits = 5;
            wx = -1;
            return;
        }
        for (int i = 0; i < enemies; i++) {
            // dx is the distance ahead along facing, negative for enemies behind; only the first
            // enemy in reach is struck, 10 damage up to 24 px bare-handed, 20 up to 36 px armed.
            int dx = (ex[i] - px) * facing;
            if (dx >= 0 && dx <= (weaponHits > 0 ? 36 : 24) && Math.abs(ey[i] - py) <= 8) {
                hurt(i, weaponHits > 0 ? 20 : 10, facing);
                if (weaponHits > 0) {
                    weaponHits--; // 用几次就坏
                }
                return;
            }
        }
    }

    public void keyPressed(int keyCode) {
        if (paused) {
            // 暂停时任意键继续, 这个键不做别的
            paused = false;
            return;
        }
        int n = keyIndex(keyCode);
        setFlag(n, true);
        if (state == MENU) {
            // Key 2 or up and key 8 or down move the cursor with wrap-around (up from 0 goes to
            // 4); key 5, fire or -6 choose.
            if (n == 3 || n == 11) {
                cursor = (cursor + MENU_ITEMS.length - 1) % MENU_ITEMS.length;
            } else if (n == 9 || n == 12) {
                cursor = (cursor + 1) % MENU_ITEMS.length;
            } else if (n == 6 || n == 15 || n == 16) {
                choose();
            }
        } else if (state == END) {
            state = MENU;
        } else if (state == PLAY) {
            // In play -7 quits, key 5 or fire attacks, key 9 is the special, keys 0, 1 and 3 jump,
            // and key 4/left and 6/right are roll taps.
            if (n == 17) {
                state = MENU; // 放弃本局
            } else if (n == 6 || n == 15) {
                attack();
            } else if (n == 10) {
                // 必杀: 打中屏幕上所有敌人, 耗血; 血不够时不能用
                if (hp > SPECIAL_COST) {
                    hp -= SPECIAL_COST;
                    // Going from the end means the swap in hurt only moves an already-hit enemy
                    // into slot i, so each on-screen enemy takes 40 once.
                    for (int i = enemies - 1; i >= 0; i--) {
                        if (ex[i] >= viewX && ex[i] <= viewX + width) {
                            hurt(i, 40, ex[i] < px ? -1 : 1);
                        }
                    }
                }
            } else if (n == 1 || n == 2 || n == 4) {
                // No new jump mid-air; jumpDx −4, 4 or 0 carries the player 40 px left, 40 right
                // or nowhere.
                if (jump == 0) {
                    jump = JUMP;
                    jumpDx = n == 2 ? -4 : n == 4 ? 4 : 0;
                }
            } else if (n == 5 || n == 13 || n == 7 || n == 14) {
                int dir = n == 5 || n == 13 ? -1 : 1;
                // A tap the other way only restarts the window for the new direction.
                if (tapTimer > 0 && tapDir == dir) {
                    // 连按两次: 前滚
                    roll = 6;
                    rollLeft = dir < 0;
                    rollRight = dir > 0;
                }
                tapDir = dir;
                tapTimer = 5;
            }
        }
    }

    public void keyReleased(int keyCode) {
        // One-shot actions happen on press only; release just clears the held flag.
        setFlag(keyIndex(keyCode), false);
    }

    private void choose() {
        RollerMIDlet midlet = RollerMIDlet.instance;
        switch (cursor) {
            case 0:
                canvas.resetGame();
                break;
            case 1:
                Display.getDisplay(midlet).setCurrent(midlet.highScores);
                break;
            case 2:
                midlet.showHelp();
                break;
            case 3:
                midlet.showAbout();
                break;
            case 4:
                canvas.exitGame();
                break;
        }
    }

    // 键码对应的标志号, 0为无
    private int keyIndex(int keyCode) {
        // Digits 0–9 give 1–10, -6 and -7 give 16 and 17, star and pound 18 and 19, and game
        // actions up, down, left, right and fire give 11–15; digits are checked first, so they
        // keep their digit number.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return keyCode - Canvas.KEY_NUM0 + 1;
        }
        switch (keyCode) {
            case -6:
                return 16;
            case -7:
                return 17;
            case Canvas.KEY_STAR:
                return 18;
            case Canvas.KEY_POUND:
                return 19;
        }
        switch (canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                return 11;
            case Canvas.DOWN:
                return 12;
            case Canvas.LEFT:
                return 13;
            case Canvas.RIGHT:
                return 14;
            case Canvas.FIRE:
                return 15;
        }
        return 0;
    }

    /**
     * Numbers 0 and above 19 change nothing.
     */
    private void setFlag(int n, boolean on) {
        switch (n) {
            case 1: keyNum0 = on; break;
            case 2: keyNum1 = on; break;
            case 3: keyNum2 = on; break;
            case 4: keyNum3 = on; break;
            case 5: keyNum4 = on; break;
            case 6: keyNum5 = on; break;
            case 7: keyNum6 = on; break;
            case 8: keyNum7 = on; break;
            case 9: keyNum8 = on; break;
            case 10: keyNum9 = on; break;
            case 11: keyUp = on; break;
            case 12: keyDown = on; break;
            case 13: keyLeft = on; break;
            case 14: keyRight = on; break;
            case 15: keyFire = on; break;
            case 16: keySoftLeft = on; break;
            case 17: keySoftRight = on; break;
            case 18: keyStar = on; break;
            case 19: keyPound = on; break;
        }
    }
}
