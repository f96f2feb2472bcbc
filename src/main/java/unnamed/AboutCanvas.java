/*
 * Full-screen canvas that draws fixed studio and contact text in white over a filled background,
 * and returns to the game when the right soft key is pressed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import stone.RollerMIDlet;

public class AboutCanvas extends Canvas {
    
    private Font font;
    private int width;
    private int height;

    
    public AboutCanvas() {
        setFullScreenMode(true);
        // Size is read after full-screen mode is set, so the fill covers the whole display.
        width = getWidth();
        height = getHeight();
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
    }
    
    public void paint (Graphics g) {
        g.setFont(font);
        g.fillRect(0,0,width,height);
        g.setColor(255,255,255);
        // Lines are centred on the fixed x of 88, not on width / 2, and step down 16 pixels each
        // from y = 4 to y = 148.
        g.drawString("关   于", 88, 4, Graphics.TOP | Graphics.HCENTER);
        g.drawString("示例游戏制作", 88, 20, Graphics.TOP | Graphics.HCENTER);
        g.drawString("工作室", 88, 36, Graphics.TOP | Graphics.HCENTER);
        g.drawString("网址:", 88, 52, Graphics.TOP | Graphics.HCENTER);
        g.drawString("http://www.studio", 88, 68, Graphics.TOP | Graphics.HCENTER);
        g.drawString(".example", 88, 84, Graphics.TOP | Graphics.HCENTER);
        g.drawString("客服电话及邮箱:", 88, 100, Graphics.TOP | Graphics.HCENTER);
        g.drawString("000-00000000", 88, 116, Graphics.TOP | Graphics.HCENTER);
        g.drawString("support@studio.example", 88, 132, Graphics.TOP | Graphics.HCENTER);
        g.drawString("", 88, 148, Graphics.TOP | Graphics.HCENTER);
        g.drawString("", 88, 180, Graphics.TOP | Graphics.HCENTER);
        
        // Anchor 0 means top-left, so the label starts 30 pixels from the right edge and 20 from
        // the bottom.
        g.drawString("返回", width - 30, height - 20, 0);
    }
    public void keyPressed (int keyCode) {
        switch (keyCode) {
    
            // Only the right soft key is handled; showGame also sets the game canvas mode so it
            // resumes when shown again.
            case -7: // 右软键
                RollerMIDlet.instance.showGame();
                break;
        }
    }
}
