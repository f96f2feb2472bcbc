/*
 * Runs the game's frame loop on its own thread and hands painting and key events to a GameLogic
 * instance. The thread repaints and sleeps to keep each frame near 60 ms, and it ends once the
 * gameThread field no longer refers to it, so startLoop and stopLoop control it only by setting
 * that field. Showing and hiding the canvas clear every key flag held in GameLogic's static fields
 * and switch its paused flag, so input and the loop's pause state are shared with that class.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import stone.RollerMIDlet;

public class GameCanvas extends Canvas implements Runnable {
    
    private static final Random random = new Random(System.currentTimeMillis());
    private Thread gameThread;
    private RollerMIDlet midlet;
    private GameLogic logic;// 游戏画面管理器（逻辑）

    /**
     * Static so other classes can read the size; they are set from the full-screen size in the
     * constructor.
     */
    public static int screenWidth;// 屏幕宽度
    public static int screenHeight;// 屏幕高度
  
    public boolean running;
    public boolean active;
    
    public int imageCount;
    public Image images[]; // 图像
    
    public static int level; //缺省值0
    public int mode;
    public GameCanvas(RollerMIDlet midlet) {
        setFullScreenMode(true);
        gameThread = null;
        imageCount = 5;
        images = new Image[imageCount];

        this.midlet = midlet;
        
        screenWidth = getWidth();
        screenHeight = getHeight();
        logic = new GameLogic(this);
        level=0;
        running = true;
        active = true;
      
    }
    
    protected void showNotify() {
        
        // Clearing every flag drops keys that were held when the canvas was hidden, since their
        // release events went to another screen.
        GameLogic.keyNum0 = false;
        GameLogic.keyNum1 = false;
        GameLogic.keyNum2 = false;
        GameLogic.keyNum3 = false;
        GameLogic.keyNum4 = false;
        GameLogic.keyNum5 = false;
        GameLogic.keyNum6 = false;
        GameLogic.keyNum7 = false;
        GameLogic.keyNum8 = false;
        GameLogic.keyNum9 = false;
        GameLogic.keyUp = false;
        GameLogic.keyDown = false;
        GameLogic.keyLeft = false;
        GameLogic.keyRight = false;
        GameLogic.keyFire = false;
        GameLogic.keySoftLeft = false;
        GameLogic.keySoftRight = false;
        GameLogic.keyStar = false;
        GameLogic.keyPound = false;
        GameLogic.rollLeft = false;
        GameLogic.rollRight = false;   
        	
        // Only mode 2, set by showGame, resumes, once. In any other mode the game stays paused
        // after this canvas returns.
        if(mode==2){
        mode = 0;
        GameLogic.paused = false;
        repaint();
        }
   
    }
    
    protected void hideNotify() {

    	    // Pausing first means the loop stops drawing frames while another screen is shown.
    	    GameLogic.paused = true;
        repaint(); 
        GameLogic.keyNum0 = false;
        GameLogic.keyNum1 = false;
        GameLogic.keyNum2 = false;
        GameLogic.keyNum3 = false;
        GameLogic.keyNum4 = false;
        GameLogic.keyNum5 = false;
        GameLogic.keyNum6 = false;
        GameLogic.keyNum7 = false;
        GameLogic.keyNum8 = false;
        GameLogic.keyNum9 = false;
        GameLogic.keyUp = false;
        GameLogic.keyDown = false;
        GameLogic.keyLeft = false;
        GameLogic.keyRight = false;
        GameLogic.keyFire = false;
        GameLogic.keySoftLeft = false;
        GameLogic.keySoftRight = false;
        GameLogic.keyStar = false;
        GameLogic.keyPound = false;
        GameLogic.rollLeft = false;
        GameLogic.rollRight = false;
    }
    
    /**
     * Synchronized with stopLoop so two calls cannot both see null and start two threads; a call
     * while a thread is set does nothing.
     */
    public synchronized void startLoop() {
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }
    
    public synchronized void stopLoop() {
        gameThread = null;
    }
    
    public void run() {
        Thread thread = Thread.currentThread();
        while (true) {
       
            // The counter goes up before the stop check and wraps from 6 back to 1, so once it
            // wraps it cycles 1 to 5.
            logic.frameTick++;

            if (logic.frameTick > 5) {
                logic.frameTick = 1;
            }

            // The stop check runs on every pass. While paused the loop only sleeps a frame.
            if (thread != gameThread)
                break;
            if (GameLogic.paused ) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException ex) {
                }
            } else {
                long startTime = System.currentTimeMillis();
                repaint(0, 0, screenWidth, screenHeight);
                // serviceRepaints blocks until paint has run, so the elapsed time covers the whole
                // frame draw.
                serviceRepaints();

                //线程休眠
                
                	long elapsed;
                // Sleeps for what is left of a 60 ms frame: a paint taking 25 ms gives a 35 ms
                // sleep, and one of 60 ms or more gives none.
                elapsed = System.currentTimeMillis() - startTime;
                if (elapsed < 60) {
                    try {
                        synchronized (this) {
                            Thread.sleep(60 - elapsed);
                          
                        }
                     } catch (InterruptedException ex) {
                        System.out.println("error="+ex);
                    }
                }
            }
        }
    }
    
    
    public void paint(Graphics g) {
    	            
        logic.paint(g);
    }
    
    public void keyPressed(int keyCode) {
         logic.keyPressed(keyCode);

    }
    
    public void keyReleased (int keyCode) {
      
        logic.keyReleased (keyCode);
        
    }
    //开始游戏
    public void restart() {
        // Starting the loop first makes sure frames are drawn for level 1; startLoop does nothing
        // if a loop thread is already set.
        startLoop();
        logic.startLevel(1);
    }
    
    public void resetGame() {
        restart ();
        // score is reset after restart, so startLevel runs while the old score value is
        // still set.
        logic.score = 0;
        
    }

    public void exitGame() {
        midlet.quit();
    }

}
