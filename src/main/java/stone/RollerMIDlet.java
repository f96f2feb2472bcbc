/*
 * Starts the app by showing a splash screen whose own thread later builds the game, high-score,
 * help and about screens and stores them in this class's fields. Platform lifecycle calls start or
 * stop the game loop once the game canvas exists, and the show methods switch the display to the
 * screens that thread created.
 */
package stone;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AboutCanvas;
import unnamed.GameCanvas;
import unnamed.HelpCanvas;
import unnamed.HighScoreForm;
import unnamed.SplashCanvas;

public class RollerMIDlet extends MIDlet {

    public HighScoreForm highScores;
    public HelpCanvas helpCanvas;
    public AboutCanvas aboutCanvas;
    /**
     * Set in the constructor so the other screens can reach this MIDlet without being passed it.
     */
    public static RollerMIDlet instance; 
    public static GameCanvas gameCanvas;
    private Thread thread = null;
  private SplashCanvas splashCanvas;
    
    public RollerMIDlet() {
        instance = this;
    
        
        //取当前显示器
    
    splashCanvas = new SplashCanvas(100, 1, 1, 0, 0, "游戏装载中...");

    Display.getDisplay(this).setCurrent(splashCanvas);
    splashCanvas.start();

    }
    
    /**
     * 实现startApp函数，该函数在MIDlet启动或恢复时被调用
     */
    protected void startApp() throws MIDletStateChangeException {
        // The splash thread creates the game canvas, so on a first start it may still be null
        // here.
        if (gameCanvas != null) {
            gameCanvas.startLoop();
        }
    }
    
    /**
     * 实现pauseApp函数,该函数将在MIDlet被暂停时调用
     */
    protected void pauseApp() {
        // This only clears the loop's thread reference. The loop leaves at its next pass.
        if (gameCanvas != null) {
            gameCanvas.stopLoop();
        }
    }
    
    /**
     * 实现destroyApp函数,该函数将在MIDlet被销毁时调用
     */
    protected void destroyApp(boolean unconditional) {
        if (gameCanvas != null) {
            gameCanvas.stopLoop();
        }
    }
    
    /**
     * Stops the game loop before telling the platform the MIDlet has ended.
     */
    public void quit() {
        destroyApp(false);
        notifyDestroyed();
    }
    
    public void showHelp() {
        if (helpCanvas != null) {
            Display.getDisplay(this).setCurrent(helpCanvas);
        }
    }
    
    public void showAbout() {
        if (aboutCanvas != null) {
            Display.getDisplay(this).setCurrent(aboutCanvas);
        }
    }
    
    public void showGame() {
    	gameCanvas.mode=2;
        if (gameCanvas != null) {
            Display.getDisplay(this).setCurrent(gameCanvas);
        }
    }
    
    
}
