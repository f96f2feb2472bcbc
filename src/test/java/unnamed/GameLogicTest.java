/*
 * Checks combat, movement and level rules on a fresh GameLogic for each test, built on the running
 * MIDlet's canvas and started at level 1. Each paint into an off-screen image is one frame, and
 * enemies are written straight into the arrays. Only the tests set this logic's frameTick, so
 * enemies never hit unless a test sets it to 5. The key flags, paused and GameCanvas.level are
 * static and shared with the MIDlet's own logic.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stone.RollerMIDlet;
import stone.RollerMIDletTest;

/**
 * The rules of the play, on a GameLogic of the running MIDlet's canvas, stepped frame by frame.
 */
public class GameLogicTest {

    private GameLogic logic;
    private Graphics g;

    @BeforeClass
    public static void start() throws Exception {
        RollerMIDletTest.start();
    }

    @Before
    public void setUp() {
        logic = new GameLogic(RollerMIDlet.gameCanvas);
        logic.startLevel(1);
        g = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics();
    }

    private void step(int frames) {
        for (int i = 0; i < frames; i++) {
            logic.paint(g);
        }
    }

    private void press(int keyCode) {
        logic.keyPressed(keyCode);
        logic.keyReleased(keyCode);
    }

    private void enemy(int i, int dx, int hp) {
        // Puts enemy i on the player's row at offset dx and widens enemies to include it.
        logic.ex[i] = logic.px + dx;
        logic.ey[i] = logic.py;
        logic.ehp[i] = hp;
        logic.enemies = Math.max(logic.enemies, i + 1);
    }

    @Test
    public void attackHitsOnlyInReachInFrontAndKnocksOut() {
        // At dx 30 the enemy is beyond the bare reach of 24, and at -20 it is behind, so neither
        // press hits; at +20 it drops 30 to 20 and is knocked back to px + 36.
        enemy(0, 30, 30);
        press(Canvas.KEY_NUM5);
        logic.ex[0] = logic.px - 20;
        press(Canvas.KEY_NUM5);
        assertEquals(30, logic.ehp[0]);
        logic.ex[0] = logic.px + 20;
        press(Canvas.KEY_NUM5);
        assertEquals(20, logic.ehp[0]);
        assertEquals(logic.px + 36, logic.ex[0]);
        logic.ehp[0] = 10;
        logic.ex[0] = logic.px + 20;
        press(Canvas.KEY_NUM5);
        assertEquals(0, logic.enemies);
        assertEquals(100, logic.score);
    }

    @Test
    public void weaponIsPickedUpAndGivesReachAndDamageUntilItBreaks() {
        // Standing on the weapon, the first press only picks it up, though an enemy is in reach.
        logic.px = logic.wx;
        enemy(0, 20, 200);
        press(Canvas.KEY_NUM5);
        assertEquals(200, logic.ehp[0]);
        assertEquals(-1, logic.wx);
        // The first five presses at dx 30 fall within the armed reach of 36 and deal 20 each,
        // taking 200 to 100 and using up the weapon; the sixth falls outside the bare reach of 24.
        for (int i = 0; i < 6; i++) {
            logic.ex[0] = logic.px + 30;
            press(Canvas.KEY_NUM5);
        }
        assertEquals(100, logic.ehp[0]);
        assertEquals(0, logic.weaponHits);
    }

    @Test
    public void rollsAndJumpsAvoidHits() {
        // Taps six frames apart miss the 5-frame window, so no roll starts; two quick taps of 6
        // do.
        press(Canvas.KEY_NUM4);
        step(6);
        press(Canvas.KEY_NUM4);
        assertFalse(GameLogic.rollLeft);
        press(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM6);
        logic.frameTick = 5;
        enemy(0, 18, 100);
        int x = logic.px;
        step(1);
        assertEquals(x + 8, logic.px);
        assertEquals(GameLogic.MAX_HP, logic.hp);
        step(5);
        assertFalse(GameLogic.rollRight);
        press(Canvas.KEY_NUM0);
        enemy(0, 18, 100);
        enemy(1, -18, 100);
        int hp = logic.hp;
        // Both enemies at ±18 are in range, yet nothing lands until the jump ends on the tenth
        // frame; then only one hit of 1 + level = 2 lands.
        step(GameLogic.JUMP - 1);
        assertEquals(hp, logic.hp);
        step(1);
        assertEquals(hp - 2, logic.hp);
        x = logic.px;
        press(Canvas.KEY_NUM1);
        step(GameLogic.JUMP);
        press(Canvas.KEY_NUM3);
        step(1);
        // The left jump moves 10 × −4 = −40 px, then one frame of the right jump adds 4.
        assertEquals(x - 4 * GameLogic.JUMP + 4, logic.px);
    }

    @Test
    public void specialHitsEveryEnemyOnScreenAndIsRefusedAtLowHp() {
        // Enemies at 30 and −15 are on screen; the one 300 px ahead is expected past the right
        // edge.
        enemy(0, 30, 100);
        enemy(1, -15, 100);
        enemy(2, 300, 100);
        press(Canvas.KEY_NUM9);
        assertEquals(GameLogic.MAX_HP - GameLogic.SPECIAL_COST, logic.hp);
        assertEquals(60, logic.ehp[0]);
        assertEquals(60, logic.ehp[1]);
        assertEquals(100, logic.ehp[2]);
        logic.hp = GameLogic.SPECIAL_COST;
        // hp equal to the cost is refused, as the special needs more than SPECIAL_COST.
        press(Canvas.KEY_NUM9);
        assertEquals(GameLogic.SPECIAL_COST, logic.hp);
        assertEquals(60, logic.ehp[0]);
    }

    @Test
    public void aWaveClosesTheWayAndTheLastWaveClearsTheLevel() {
        logic.keyPressed(Canvas.KEY_NUM2);
        // Holding 2 moves the player up 2 px a frame until clamped at top, half the screen height.
        step(100);
        logic.keyReleased(Canvas.KEY_NUM2);
        assertEquals(GameCanvas.screenHeight / 2, logic.py);
        logic.keyPressed(Canvas.KEY_NUM6);
        step(100);
        assertEquals(1, logic.enemies);
        int view = logic.viewX;
        step(100);
        logic.keyReleased(Canvas.KEY_NUM6);
        // While the enemy lives the view stays put and the player is held 10 px from the right
        // edge.
        assertEquals(view, logic.viewX);
        assertEquals(view + GameCanvas.screenWidth - 10, logic.px);
        logic.wave = GameLogic.WAVES;
        logic.score = 500;
        logic.ehp[0] = 1;
        // The special kills the 1-hp enemy for 100 points, so score reaches 600 and the cleared
        // last wave gives CLEAR; 20 frames later level 2 starts.
        press(Canvas.KEY_NUM9);
        step(1);
        assertEquals(GameLogic.CLEAR, logic.state);
        step(20);
        assertEquals(GameLogic.PLAY, logic.state);
        assertEquals(2, GameCanvas.level);
        assertEquals(600, logic.score);
        logic.startLevel(GameLogic.LEVELS);
        logic.wave = GameLogic.WAVES;
        step(1);
        assertEquals(GameLogic.END, logic.state);
        assertTrue(logic.hp > 0);
    }

    @Test
    public void gameOverAtZeroHpAndScoresEnterTheFormBestFirst() {
        HighScoreForm form = RollerMIDlet.instance.highScores;
        int size = form.size();
        int[] scores = {200, 300, 100};
        for (int i = 0; i < scores.length; i++) {
            logic.startLevel(1);
            logic.score = scores[i];
            // At hp 1 the enemy's hit, 2 on level 1, ends the game and adds the score to the form;
            // any key then returns to the menu.
            logic.hp = 1;
            logic.frameTick = 5;
            enemy(0, 18, 100);
            step(1);
            assertEquals(GameLogic.END, logic.state);
            press(Canvas.KEY_NUM5);
            assertEquals(GameLogic.MENU, logic.state);
        }
        assertEquals(size + 3, form.size());
        // Each entry must be at least the next, so the form lists the best score first.
        for (int i = 1; i < form.size(); i++) {
            assertTrue(Integer.parseInt(((StringItem) form.get(i - 1)).getText())
                    >= Integer.parseInt(((StringItem) form.get(i)).getText()));
        }
    }
}
