/*
 * Starts the MIDlet once in a headless MicroEmulator and drives it like a user, pressing keys on
 * the live canvas and on the help, about and high-score screens. All tests share that running
 * MIDlet, its loop thread and its GameLogic, reached through private GameCanvas fields by
 * reflection, so each test first returns to the menu through choose. Waits are polls with sleeps,
 * because the loop thread and screen changes run on their own.
 */
package stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameCanvas;
import unnamed.GameLogic;

/**
 * The menu, its screens and the loop of the running MIDlet, started headless as MicroEmulator
 * starts it. The quit test runs last (by name), since it ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RollerMIDletTest {

    @BeforeClass
    public static void start() throws Exception {
        // GameLogicTest calls start too, so the emulator is launched only if no MIDlet is running
        // yet.
        if (RollerMIDlet.instance == null) {
            // Record stores are kept in memory, and the system class loader lets the tests see the
            // same classes and statics as the MIDlet.
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "stone.RollerMIDlet"});
        }
        // Polls up to 100 × 100 ms for the canvas to exist, then waitFor checks it is shown.
        for (int i = 0; i < 100 && RollerMIDlet.gameCanvas == null; i++) {
            Thread.sleep(100);
        }
        waitFor(RollerMIDlet.gameCanvas);
    }

    static Object field(Object object, String name) throws Exception {
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static GameLogic logic() throws Exception {
        return (GameLogic) field(RollerMIDlet.gameCanvas, "logic");
    }

    static Thread loop() throws Exception {
        return (Thread) field(RollerMIDlet.gameCanvas, "gameThread");
    }

    static void waitFor(Displayable screen) throws InterruptedException {
        // Polls up to 50 × 50 ms, then fails with whatever screen is current.
        for (int i = 0; i < 50 && Display.getDisplay(RollerMIDlet.instance).getCurrent() != screen; i++) {
            Thread.sleep(50);
        }
        assertEquals(screen, Display.getDisplay(RollerMIDlet.instance).getCurrent());
    }

    static void press(int keyCode) {
        RollerMIDlet.gameCanvas.keyPressed(keyCode);
        // Releasing at once leaves no held flag set to move the player later.
        RollerMIDlet.gameCanvas.keyReleased(keyCode);
    }

    /** Back to the menu if a game is on, then the cursor to the item with 8 and the left soft key. */
    static void choose(int item) throws Exception {
        if (logic().state == GameLogic.PLAY) {
            // -7 in play quits to the menu; key 8 then steps the cursor down with wrap-around, and
            // -6 chooses.
            press(-7);
        }
        assertEquals(GameLogic.MENU, logic().state);
        while (logic().cursor != item) {
            press(Canvas.KEY_NUM8);
        }
        press(-6);
    }

    /** The loop steps the game: a jump started with 0 comes down. */
    static void assertGameGoesOn() throws Exception {
        assertFalse(GameLogic.paused);
        // Key 0 starts a straight jump of JUMP frames; after 300 ms the loop must have stepped at
        // least once, lowering jump.
        press(Canvas.KEY_NUM0);
        Thread.sleep(300);
        assertTrue(logic().jump < GameLogic.JUMP);
    }

    @Test
    public void helpAndBackLeavesNoCoreBusy() throws Exception {
        choose(0);
        RollerMIDlet.instance.showHelp();
        waitFor(RollerMIDlet.instance.helpCanvas);
        Thread.sleep(100);
        long id = loop().getId();
        long cpu = ManagementFactory.getThreadMXBean().getThreadCpuTime(id);
        Thread.sleep(500);
        // Under 100,000,000 ns of CPU in 500 ms means the loop thread is not spinning while help
        // is shown.
        assertTrue(ManagementFactory.getThreadMXBean().getThreadCpuTime(id) - cpu < 100000000L);
        RollerMIDlet.instance.helpCanvas.keyPressed(-7);
        waitFor(RollerMIDlet.gameCanvas);
        assertGameGoesOn();
    }

    @Test
    public void hiddenAndShownInModeZeroWaitsForAKey() throws Exception {
        choose(0);
        Display.getDisplay(RollerMIDlet.instance).setCurrent(RollerMIDlet.instance.aboutCanvas);
        waitFor(RollerMIDlet.instance.aboutCanvas);
        Display.getDisplay(RollerMIDlet.instance).setCurrent(RollerMIDlet.gameCanvas);
        waitFor(RollerMIDlet.gameCanvas);
        Thread.sleep(200);
        // Hiding and showing the canvas leaves the game paused, so the next key only resumes it
        // and starts no jump.
        assertTrue(GameLogic.paused);
        press(Canvas.KEY_NUM0);
        assertEquals(0, logic().jump);
        assertGameGoesOn();
    }

    @Test
    public void menuWalksToEachScreenAndBack() throws Exception {
        choose(1);
        waitFor(RollerMIDlet.instance.highScores);
        RollerMIDlet.instance.highScores.commandAction(null, null);
        waitFor(RollerMIDlet.gameCanvas);
        choose(2);
        waitFor(RollerMIDlet.instance.helpCanvas);
        RollerMIDlet.instance.helpCanvas.keyPressed(-7);
        waitFor(RollerMIDlet.gameCanvas);
        choose(3);
        waitFor(RollerMIDlet.instance.aboutCanvas);
        RollerMIDlet.instance.aboutCanvas.keyPressed(-7);
        waitFor(RollerMIDlet.gameCanvas);
        // A score of 500 shows that starting from the menu resets score and level.
        logic().score = 500;
        choose(0);
        assertEquals(GameLogic.PLAY, logic().state);
        assertEquals(1, GameCanvas.level);
        assertEquals(0, logic().score);
    }

    @Test
    public void pauseAppThenStartAppRunsTheLoopAgain() throws Exception {
        choose(0);
        Thread old = loop();
        RollerMIDlet.instance.pauseApp();
        // pauseApp must end the loop thread within a second; startApp must start a new one, read
        // again through loop().
        old.join(1000);
        assertFalse(old.isAlive());
        RollerMIDlet.instance.startApp();
        assertTrue(loop().isAlive());
        assertGameGoesOn();
    }

    @Test
    public void playKnocksOutAnEnemyAndScores() throws Exception {
        choose(0);
        GameLogic logic = logic();
        // Holding 6 walks right until the first wave spawns at x 150: one enemy with 30 hp,
        // knocked out by three bare hits for 100 points.
        RollerMIDlet.gameCanvas.keyPressed(Canvas.KEY_NUM6);
        for (int i = 0; i < 100 && logic.enemies == 0; i++) {
            Thread.sleep(60);
        }
        RollerMIDlet.gameCanvas.keyReleased(Canvas.KEY_NUM6);
        for (int i = 0; i < 100 && logic.score == 0; i++) {
            press(Canvas.KEY_NUM5);
            Thread.sleep(60);
        }
        assertEquals(100, logic.score);
    }

    @Test
    public void quitEndsTheLoopThread() throws Exception {
        // The thread is read before quitting, since afterwards the canvas may not hold it.
        Thread loop = loop();
        choose(4);
        loop.join(1000);
        assertFalse(loop.isAlive());
    }
}
