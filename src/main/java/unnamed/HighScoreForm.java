/*
 * Form that lists scores best first as one text item per row, and sends any command back to the
 * game screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import stone.RollerMIDlet;

public class HighScoreForm extends Form implements CommandListener {
    
    private final RollerMIDlet midlet;
    private final GameCanvas gameCanvas;
    private final Command backCommand = new Command ("Back", Command.BACK, 1);
    
    public HighScoreForm(RollerMIDlet midlet, GameCanvas gameCanvas) {
        super("High scores");
        this.midlet = midlet;
        this.gameCanvas = gameCanvas;
        addCommand(backCommand);
        setCommandListener(this);
    }
    
    /**
     * Adds the score of a finished game. The list is kept best first, for this run only.
     */
    public void addScore(int score) {
        int i = 0;
        // Each item's text must parse as an integer. Equal scores are skipped, so with 900, 500,
        // 200 a new 500 stops at index 2 and goes after the old 500.
        while (i < size() && Integer.parseInt(((StringItem) get(i)).getText()) >= score) {
            i++;
        }
        StringItem item = new StringItem(null, String.valueOf(score));
        item.setLayout(Item.LAYOUT_NEWLINE_AFTER);
        insert(i, item);
    }
    
    /**
     * Only the Back command is added here, and it returns to the game.
     */
    public void commandAction (Command command, Displayable screen) {
        midlet.showGame();
    }
    
}
