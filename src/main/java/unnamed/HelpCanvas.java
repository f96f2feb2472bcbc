/*
 * Full-screen canvas that draws a title and fixed lines of control help in white on a dark grey
 * background, and returns to the game on the right soft key.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import stone.RollerMIDlet;

public class HelpCanvas extends Canvas {
    
    private Font font;
    private int width;
    private int height;
    /**
     * Left edge for every help line; with 0 and anchor 0 (top-left) the text starts at the
     * screen's left side.
     */
    private int offsetX = 0;

    
    public HelpCanvas() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
    }
    
    public void paint (Graphics g) {
        g.setFont(font);
        //界面底色
        
        g.setColor(50,50,50);
        g.fillRect(0,0,width,height);
     
        g.setColor(255,255,255);
        
        g.drawString("海盗女王帮助", width / 2, 5, Graphics.TOP | Graphics.HCENTER);
        // Help lines start at y = 20 and step down 16 pixels each, ending at y = 196.
        g.drawString("击倒阻挡你的前进的敌人", offsetX, 20, 0);
        g.drawString("通过四个关卡完成任务", offsetX, 36 , 0);
        g.drawString("2或上：向上移动" , offsetX, 52, 0);
        g.drawString("4或左：向左移动", offsetX, 68, 0);
        g.drawString("6或右：向右移动", offsetX, 84, 0);
        g.drawString("8或下：向下移动", offsetX, 100, 0);
        g.drawString("5或中：攻击/捡武器", offsetX, 116, 0);
        g.drawString("连续按4或左:前滚", offsetX, 132, 0);
        g.drawString("连续按6或右:前滚", offsetX, 148, 0);
        g.drawString("1或3：斜跳", offsetX, 164, 0);
        g.drawString("9:必杀", offsetX, 180, 0);
        g.drawString("0:跳起", offsetX, 196, 0);
       

        g.drawString("返回", width - 30, height - 20, 0);
    }
    public void keyPressed (int keyCode) {
        switch (keyCode) {
            
            // Other keys are ignored; returning goes through showGame so the game resumes.
            case -7: // 右软键
                RollerMIDlet.instance.showGame();
                break;
        }
    }
}
