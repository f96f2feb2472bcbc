/*
 * Shows a splash sequence and then builds the game's screens on its own thread. run steps through
 * three stages driven by the showingLogo and showingSecond flags: the first image for 2 s, the
 * second image for 1 s, then creation of the game, high-score, help and about screens and a switch
 * to the game canvas. After each early stage it sleeps briefly and repaints so paint shows the new
 * stage. The progress-bar fields are computed from the constructor's arguments, but paint draws
 * only the images and a white fill.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import stone.RollerMIDlet;

public class SplashCanvas extends Canvas implements Runnable {
          
            public int barWidth;
            public int steps;
            public int segments;
            public int barColor;
            public int fillColor;
            private String message = "";//字符串说明
            private int stepWidth, barX, barY;
            private int phase = 0;
            private int tick = 0;
            private int color = 0xFFFFFF;
           
            private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            private Image secondImage, firstImage;
            //图片显示开关
            private boolean showingLogo = true;
            private boolean showingSecond = false;
            private boolean loading;
            private boolean running;
            /**
             * Created with the object, so start can be called once; starting a Thread twice throws
             * IllegalThreadStateException.
             */
            public Thread thread = new Thread(this);
            
            public SplashCanvas(int bw, int s, int segs, int bc, int fc, String m)
            {
                this.setFullScreenMode(true);
              
                barWidth = bw;// 进度条长度
                steps = s; // 进度条步骤
                this.segments = segs; // 进度条的段数
                // A colour of 0 picks the default, so pure black cannot be passed in; an empty
                // message picks the default text.
                this.barColor = (bc == 0) ? 0x626466 : bc;
                this.fillColor = (fc == 0) ? 0x00AB9D : fc;
                this.message = (m.equals("") ? "Loading......" : m);
                
                //计算宽度单位以及位置坐标等信息
                computeLayout();
                //加载图片
                loadImages();
                  
            }
           
            // 计算进度条的全局布局 
            private void computeLayout () {
                // With the MIDlet's 100-pixel bar and 1 segment, stepWidth is 100; on a 176x208
                // screen the bar sits at x = 38, y = 134. Segments of 0 would throw on the
                // division.
                stepWidth = barWidth / segments;
                barX = (getWidth() - barWidth) / 2;
                barY = getHeight() / 2+30;
           
             
            }
          //加载图片
            private void loadImages()
            {
                
                try
                {
                    // If loading the second image throws, the first is not tried and both stay
                    // null; paint skips null images.
                    secondImage = Image.createImage("/second.png");
                    firstImage = Image.createImage("/first.png");
                    
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            @Override
          protected void paint(Graphics g) {
                //背景颜色
                
                g.setColor(0xFFFFFF);
           
                //一张一张显示
                if (this.showingLogo){
                    // The logo stage draws without filling the background first.
                    if (this.firstImage != null)
                        g.drawImage(this.firstImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
          
             
                }
                else if (this.showingSecond)
                {
                	 // The second stage clears to white, the colour set above, before drawing its
                	 // image 2 pixels right of centre.
                	 g.fillRect(0, 0, getWidth(), getHeight());
                	 phase=0;
                	 if(this.secondImage!=null)
                    	g.drawImage(this.secondImage, getWidth()/2+2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
             
                     	  
                }
                
            }
            
            public void start()
            {
                this.loading = true;
                this.thread.start();
            }
        
            public void run()
            {
                this.running = true;
                do
                {
                    try
                    {
                    // Stages advance only here, one per pass; the 10 ms sleep and repaint below
                    // then show the new stage.
                    if (this.showingLogo){
                        Thread.sleep(2000);
                        this.showingLogo = false;
                        this.showingSecond = true;
                    	}
                        
                      
                      else if (this.showingSecond){
                       		Thread.sleep(1000);
                            this.showingSecond = false;
                        }
                        
            
                        else
                        {
                            System.gc();
                          
                            // The game canvas is built first because the high-score form takes it
                            // as an argument.
                            RollerMIDlet.gameCanvas = new GameCanvas(RollerMIDlet.instance);
                            RollerMIDlet.instance.highScores = new HighScoreForm(RollerMIDlet.instance, RollerMIDlet.gameCanvas);
                            RollerMIDlet.instance.helpCanvas = new HelpCanvas();
                            RollerMIDlet.instance.aboutCanvas = new AboutCanvas();
                            RollerMIDlet.gameCanvas.startLoop();
                            Display.getDisplay(RollerMIDlet.instance).setCurrent(RollerMIDlet.gameCanvas);
                            // Leaves the loop directly, so no repaint follows the switch to the
                            // game screen.
                            break;
                        }
                     
                           
                       Thread.sleep(10);
                        repaint();
                        serviceRepaints();
                    }
                    catch (Exception exception)
                    {
                        // Exceptions are caught inside the loop, so a failure while building the
                        // screens repeats the build on the next pass as long as loading stays
                        // true.
                        exception.printStackTrace();
                    }
                }
                while (this.loading);
                this.running = false;
            }
   
        }
